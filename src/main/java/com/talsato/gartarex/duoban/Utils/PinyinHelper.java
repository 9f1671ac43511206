package com.talsato.gartarex.duoban.Utils;

import java.io.UnsupportedEncodingException;

/**
 * Turns text into its pinyin initials for sorting and letter indexes: each Chinese character of
 * the GB2312 first level (the common characters, which GB2312 orders by pinyin) becomes the
 * lower-case initial of its reading; Latin letters and digits stay as they are; any other
 * character is kept unchanged.
 */
public class PinyinHelper {
    /**
     * GB2312 codes where each initial's characters begin, in the order of LETTERS; the last entry
     * ends the first level.
     */
    private static final int[] SECTION_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static PinyinHelper instance;

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(initialOf(c));
            }
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
