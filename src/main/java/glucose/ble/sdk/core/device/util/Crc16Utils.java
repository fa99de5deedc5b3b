package glucose.ble.sdk.core.device.util;

/**
 * CRC-16/MODBUS (poly 0x8005 reflected, init 0xFFFF), the checksum of the meter's frames.
 */
public class Crc16Utils {

    public static int calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
