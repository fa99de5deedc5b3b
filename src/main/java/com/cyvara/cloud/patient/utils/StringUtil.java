package com.cyvara.cloud.patient.utils;

/**
 * Pattern checks on input text; null matches none.
 */
public class StringUtil {

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNo(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isContainsLetter(String text) {
        return text != null && text.matches("(?s).*[a-zA-Z].*");
    }

    /**
     * A clock time such as 06:30 or 6:30.
     */
    public static boolean isHHmm(String text) {
        return text != null && text.matches("([01]?\\d|2[0-3]):[0-5]\\d");
    }

    /**
     * Only Chinese characters.
     */
    public static boolean isChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
