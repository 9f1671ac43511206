package com.gartarex.ksbk.baseprojectlib.utils;

/**
 * The suffix that CommonUtils.signString appends to a signed password. It has to be the one the
 * server expects; this build holds a placeholder, like AppConfig.aesKey.
 */
public class SignUtils {
    private static final String SUFFIX = "YOUR_SIGN_SUFFIX";

    public static String getSuffix() {
        return SUFFIX;
    }
}
