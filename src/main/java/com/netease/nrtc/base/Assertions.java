/*
 * Guard helpers. checkNotNull and requireNonNull return the reference, so a check can wrap an
 * assignment. checkArgument throws IllegalArgumentException and assertTrue throws AssertionError.
 * checkResult never throws; it only logs through Trace.
 */
package com.netease.nrtc.base;

public final class Assertions {

    private Assertions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * Logs a failed step as "what error" under tag and hands ok back to the caller.
     */
    public static boolean checkResult(boolean ok, String tag, String what) {
        if (!ok) {
            // This is logged at error level, so it is dropped only when the Trace filter is set
            // above kTraceError.
            Trace.error(tag, what + " error");
        }
        return ok;
    }
}
