/*
 * Each log call formats its line and picks its day file on the calling thread, then posts the
 * append to a HandlerThread started in the constructor. Its single looper runs the posted writes
 * one at a time in post order, so lines reach the file in call order without locking. The Builder
 * supplies only the tag; the folder is fixed.
 */
package com.synoza.pipi91.logupload;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.orhanobut.logger.FormatStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every log line, as "time,level,tag,message", into one file per day under
 * synoza/logger on external storage (the folder UploadLogFile collects). The writing happens on a
 * background thread of its own.
 */
public class LogDiskStrategy implements FormatStrategy {

    private static final String NEW_LINE = System.getProperty("line.separator");

    private final String tag;
    private final File folder;
    private final Handler handler;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private LogDiskStrategy(Builder builder) {
        this.tag = builder.tag;
        this.folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separatorChar + "synoza/logger");
        // The thread name ends with the folder name, here "logger".
        HandlerThread thread = new HandlerThread("LogDiskStrategy." + folder.getName());
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        Date now = new Date();
        // The extra tag is joined to the base tag, e.g. "PRETTY_LOGGER" and "Net" give
        // "PRETTY_LOGGER-Net"; a null or equal tag keeps the base tag alone.
        String logTag = onceOnlyTag == null || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        // Line breaks become " <br> " so each entry stays on one row; a null message is written as
        // "null".
        final String line = timeFormat.format(now) + "," + levelName(priority) + "," + logTag + ","
                + String.valueOf(message).replace(NEW_LINE, " <br> ") + NEW_LINE;
        // The day is taken when log is called, so a line logged just before midnight goes to that
        // day's file even if it is written later.
        final File file = new File(folder, "log_" + dayFormat.format(now) + ".csv");
        handler.post(new Runnable() {
            @Override
            public void run() {
                write(file, line);
            }
        });
    }

    private void write(File file, String line) {
        // Checked on each write, so the folder is made again if it was removed while logging.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // Append mode; the file is opened and closed for every line.
            writer = new FileWriter(file, true);
            writer.append(line);
            writer.flush();
        } catch (IOException e) {
            Log.w(tag, "log file not written: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            // Priorities other than Log's six levels are written as UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogDiskStrategy build() {
            return new LogDiskStrategy(this);
        }
    }
}
