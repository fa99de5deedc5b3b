/*
 * Converts ints to fixed-width uppercase hex, and hex text to bytes or an int.
 */
package glucose.ble.sdk.core.device.util;

/**
 * 16进制转换
 */
public class HexUtils {

    /**
     * @return value as byteCount bytes of uppercase hex, e.g. toHex(45, 1) = "2D"
     */
    public static String toHex(int value, int byteCount) {
        // The width is byteCount × 2 digits, but wider values are not cut; e.g. toHex(300, 1)
        // gives "12C".
        return String.format("%0" + byteCount * 2 + "X", value);
    }

    public static byte[] toBytes(String hex) {
        // Reads two characters per byte; an odd trailing character is ignored, e.g. "ABC" gives
        // one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static int fromHex(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
