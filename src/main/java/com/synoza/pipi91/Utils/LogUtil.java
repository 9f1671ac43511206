package com.synoza.pipi91.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs through android.util.Log under one tag, and shows short toasts on the main thread.
 * Messages below the level set with setLevel (an android.util.Log priority) are dropped;
 * level 0 lets every message through.
 */
public class LogUtil {

    private static final String TAG = "synoza";

    private static int level = Log.VERBOSE;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static void log(int priority, String tag, String msg) {
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        log(Log.VERBOSE, TAG, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Logs a caught exception with its stack trace.
     */
    public static void t(Throwable tr) {
        t("", tr);
    }

    public static void t(String msg, Throwable tr) {
        if (Log.ERROR < level) {
            return;
        }
        Log.e(TAG, msg, tr);
    }

    /**
     * Indents a JSON object or array for the log; any other text comes back unchanged.
     */
    public static String jsonToLog(String json) {
        if (json == null) {
            return null;
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON after all: logged as it is
        }
        return json;
    }

    public static void toast(Context context, @StringRes int resId) {
        toast(context, context.getString(resId));
    }

    public static void toast(final Context context, final String msg) {
        d(msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
