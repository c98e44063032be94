// Stand-in for TinyPinyin (not served by Maven Central): hands the Han-to-Latin work on to the platform's ICU transliterator.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public class Pinyin {
    private static Transliterator transliterator;

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of one character in capitals without tones; any other character as itself. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) return String.valueOf(c);
        synchronized (Pinyin.class) {
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            return transliterator.transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT);
        }
    }

    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }
}
