/*
 * Small string helpers: a URL passthrough that turns null into an empty string, a null-or-empty
 * test, and a colour check that falls back to white.
 */
package com.talsato.gartarex.duoban.Utils;

/**
 * 字符串格式校检类
 */

public class StringUtils {
    public static String normalizeUrl(String val) {
        if (val == null) {
            return "";
        }

        if (val.startsWith("http")) {
            return val;
        } else {
            return "" + val;
        }
    }

    public static boolean isNullOrEmpty(String s){
        if (s == null) {
            return true;
        }
        if (s.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any 7-character string that starts with '#' without checking the hex digits, so
     * "#12345z" passes while "#fff" or null returns "#ffffff".
     */
    public static String validColor(String s){
        if (s == null) {
            return "#ffffff";
        }
        if (s.length() != 7) {
            return "#ffffff";
        }
        if (!s.startsWith("#")) {
            return "#ffffff";
        }
        return s;
    }
}
