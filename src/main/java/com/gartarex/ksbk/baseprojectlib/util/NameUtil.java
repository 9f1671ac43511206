package com.gartarex.ksbk.baseprojectlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Names for new files: the current time to the millisecond plus three random digits, so two names
 * made in the same millisecond still differ.
 */
public class NameUtil {
    private static final Random RANDOM = new Random();

    public static String newName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
    }
}
