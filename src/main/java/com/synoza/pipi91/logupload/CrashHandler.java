/*
 * One shared instance is installed as the default handler by init, which also keeps the handler it
 * replaces and a context for the package name. When a thread dies from an exception,
 * uncaughtException logs it, writes a crash file on that same thread, then forwards it to the kept
 * handler.
 */
package com.synoza.pipi91.logupload;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions no thread handled: writes the stack trace into synoza/log on external storage
 * (the second folder UploadLogFile collects) and then hands the exception to the handler that was
 * installed before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // The application context is kept when there is one, so the process-long handler holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Read before installing this handler, so forwarding still reaches the earlier one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        saveCrashLog(thread, throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashLog(Thread thread, Throwable throwable) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separatorChar + "synoza/log");
        // If the folder cannot be made, no file is written, but uncaughtException still forwards
        // the exception.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Named by the second of the crash; a second crash in the same second opens the same name
        // and replaces its content, as FileWriter here does not append.
        File file = new File(folder, "crash_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(now) + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            writer.println("package: " + context.getPackageName());
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            // Only opening the file can throw here, since PrintWriter records later write errors
            // instead of throwing.
            Log.w(TAG, "crash log not written: " + e.getMessage());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
