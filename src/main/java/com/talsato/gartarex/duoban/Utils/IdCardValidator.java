/*
 * Checks a Chinese ID number. isValid normalises the text and tells the two forms apart by
 * pattern. isDate then requires a birth date that exists and is not later than now. Only the
 * 18-character form also has to match the check character that checkCode derives from its first 17
 * digits.
 */
package com.talsato.gartarex.duoban.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验 (GB 11643): an 18-character number with a real birth date (yyyyMMdd at 6..14) and
 * a matching check character, or an old 15-digit number with a real birth date (yyMMdd at 6..12).
 */
public class IdCardValidator {
    /**
     * Weight for each of the first 17 digits, in position order; checkCode multiplies digit i by
     * WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing lets a lower-case check 'x' or surrounding spaces pass.
        // Locale.US keeps the case mapping independent of the device language.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{17}[0-9X]")) {
            return isDate(id.substring(6, 14), "yyyyMMdd") && checkCode(id) == id.charAt(17);
        }
        if (id.matches("\\d{15}")) {
            // Old 15-digit numbers carry only yyMMdd, so "19" is put in front to parse them as a
            // full year.
            return isDate("19" + id.substring(6, 12), "yyyyMMdd");
        }
        return false;
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum's remainder picks the check character; for example, a sum of 189 gives
        // 189 % 11 = 2, which maps to 'X'.
        return CHECK_CODES[sum % 11];
    }

    private static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Without strict parsing a date such as 19990230 would roll over into March and be
        // accepted.
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            // A future birth date is refused; today still passes because the parsed midnight is
            // not after the current time.
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
