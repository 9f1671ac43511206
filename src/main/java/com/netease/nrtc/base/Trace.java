/*
 * Static logger with shared state: a volatile filter read without locking and one optional Writer
 * guarded by the class lock. create resets the filter to info, setTraceFile opens the file, flush
 * pushes buffered text out, and destroy closes the file. write filters by level, routes to the
 * matching logcat call, then appends a timestamped line if a file is open.
 */
package com.netease.nrtc.base;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Engine log: each line goes to logcat and, once setTraceFile was called, to the trace file. Lines
 * below the filter level are dropped.
 */
public final class Trace {

    public enum Level {
        kTraceVerbose(0), kTraceDebug(1), kTraceInfo(2), kTraceWarning(3), kTraceError(4);

        /**
         * Numeric rank compared against the filter; a higher number is more severe.
         */
        public final int level;

        Level(int level) {
            this.level = level;
        }
    }

    /**
     * The default keeps info, warning and error. setTraceFilter takes a raw int, so 0 lets
     * everything through and 5 drops every level.
     */
    private static volatile int filter = Level.kTraceInfo.level;
    private static Writer writer;

    private Trace() {
    }

    public static synchronized void create() {
        filter = Level.kTraceInfo.level;
    }

    public static synchronized void destroy() {
        closeFile();
    }

    public static void setTraceFilter(int level) {
        filter = level;
    }

    /**
     * Opens the trace file, replacing any file opened before. Without append an existing file is
     * truncated.
     */
    public static synchronized void setTraceFile(String path, boolean append) {
        // The old writer is released first. If opening the new file fails, writer stays null and
        // lines reach only logcat.
        closeFile();
        try {
            writer = new FileWriter(path, append);
        } catch (IOException e) {
            Log.e("Trace", "open trace file error: " + e.getMessage());
        }
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                // FileWriter buffers its output, so lines written since the last flush or close
                // may not be in the file yet.
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public static void verbose(String tag, String msg) {
        write(Level.kTraceVerbose, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Level.kTraceDebug, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Level.kTraceInfo, tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warning(String tag, String msg) {
        write(Level.kTraceWarning, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Level.kTraceError, tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    private static void write(Level level, String tag, String msg) {
        // Example: with the default filter of 2, a debug line (rank 1) returns here and reaches
        // neither logcat nor the file.
        if (level.level < filter) {
            return;
        }
        // kTraceInfo has no case of its own and is logged through the default branch with Log.i.
        switch (level) {
            case kTraceVerbose:
                Log.v(tag, msg);
                break;
            case kTraceDebug:
                Log.d(tag, msg);
                break;
            case kTraceWarning:
                Log.w(tag, msg);
                break;
            case kTraceError:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
        // Only the file append is done under the lock, so each line lands whole in the file even
        // when threads log at once; the logcat call above is not serialised.
        synchronized (Trace.class) {
            if (writer != null) {
                try {
                    // Each line holds month-day and time to the millisecond, the level's enum
                    // name, the tag in brackets, then the message. Write errors are swallowed.
                    String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                    writer.write(time + " " + level.name() + " [" + tag + "] " + msg + "\n");
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void closeFile() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            // Clearing writer makes later writes skip the file and turns a second close into a
            // no-op.
            writer = null;
        }
    }
}
