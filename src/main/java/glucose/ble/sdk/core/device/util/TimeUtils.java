/*
 * Parses and formats times with a new SimpleDateFormat on each call, using the default locale and
 * the default time zone.
 */
package glucose.ble.sdk.core.device.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUtils {

    /**
     * A time that does not match the pattern gives the current time.
     */
    public static long parseTime(String time, String pattern) {
        try {
            // Only ParseException is caught. An invalid pattern makes the SimpleDateFormat
            // constructor throw IllegalArgumentException, which reaches the caller.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
