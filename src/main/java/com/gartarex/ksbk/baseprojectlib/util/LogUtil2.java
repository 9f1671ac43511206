package com.gartarex.ksbk.baseprojectlib.util;

import android.util.Log;

/**
 * Debug logging of the library: a message under a tag, or a caught exception with its trace.
 */
public class LogUtil2 {

    private static final String TAG = "baseprojectlib";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
