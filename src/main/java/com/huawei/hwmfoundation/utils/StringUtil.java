package com.huawei.hwmfoundation.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness, masking of private data in logs, conference id display.
 */
public class StringUtil {
    private static final Pattern TIME_ZONE = Pattern.compile("GMT[+-]\\d{1,2}:\\d{2}");

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Masks a private value for the log: the first and last quarter stay, the middle becomes '*'.
     * For example "13812345678" gives "13*******78".
     */
    public static String formatString(String str) {
        if (isEmpty(str)) {
            return "";
        }
        int keep = str.length() / 4;
        StringBuilder builder = new StringBuilder(str.substring(0, keep));
        for (int i = keep; i < str.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(str.length() - keep)).toString();
    }

    /**
     * Masks a name for the log: only its first character stays, e.g. "Alice" gives "A****".
     */
    public static String formatName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * Groups a numeric conference id by three digits for display, e.g. "987654321" gives
     * "987 654 321". Ids with other characters are returned as they are.
     */
    public static String formatConfId(String confId) {
        if (isEmpty(confId) || !onlyContainNum(confId)) {
            return confId;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < confId.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                builder.append(' ');
            }
            builder.append(confId.charAt(i));
        }
        return builder.toString();
    }

    public static boolean onlyContainNum(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }

    /**
     * Drops emoji and other characters outside the basic multilingual plane, and the symbols
     * block U+2600..U+27BF.
     */
    public static String filterEmoji(String source) {
        if (isEmpty(source)) {
            return source;
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            boolean emoji = codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
            if (!emoji) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    /**
     * Splits a list of addresses separated by ';' or ','; null when there is none.
     */
    public static String[] splitString(String str) {
        if (isEmpty(str)) {
            return null;
        }
        List<String> items = new ArrayList<>();
        for (String item : str.split("[;,]")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items.isEmpty() ? null : items.toArray(new String[0]);
    }

    /**
     * Takes the "GMT+hh:mm" part of a time zone label such as "(GMT+08:00) Beijing", for
     * TimeZone.getTimeZone. A label without one is returned as it is.
     */
    public static String formatTimeZoneStr(String timeZone) {
        if (isEmpty(timeZone)) {
            return timeZone;
        }
        Matcher matcher = TIME_ZONE.matcher(timeZone);
        return matcher.find() ? matcher.group() : timeZone;
    }

    public static int stringToInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The code of the first character, 0 for an empty string.
     */
    public static int getUnicode(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        return str.codePointAt(0);
    }

    /**
     * Reads the number between begin and end, e.g. ("<status>2</status>", "<status>",
     * "</status>", 0) gives 2; the default when it is missing or not a number.
     */
    public static int findIntElement(String value, String begin, String end, int defaultValue) {
        if (isEmpty(value) || isEmpty(begin) || isEmpty(end)) {
            return defaultValue;
        }
        int start = value.indexOf(begin);
        if (start < 0) {
            return defaultValue;
        }
        start += begin.length();
        int stop = value.indexOf(end, start);
        if (stop < 0) {
            return defaultValue;
        }
        return stringToInt(value.substring(start, stop), defaultValue);
    }
}
