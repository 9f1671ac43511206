/*
 * Guards a single load at a time with a cancel flag, alongside a counter that starts at limit.
 * tryStart succeeds only when the counter is neither loading nor cancelled. cancel blocks further
 * starts until reset, and reset also sets count back to limit.
 */
package com.talsato.gartarex.duoban.UI.load;

public class LoadCounter {

    private boolean loading = false;
    private boolean cancelled = false;

    private int limit = 1;
    /**
     * Starts at limit and only grows through increment until reset.
     */
    private int count;

    public LoadCounter(int limit) {
        this.limit = limit;
        count = limit;
    }

    /**
     * Marks the load as running, so a second call returns false until finish, cancel or reset.
     */
    public boolean tryStart() {
        if (isIdle()) {
            loading = true;
            return true;
        }
        return false;
    }

    public void finish() {
        loading = false;
    }

    public void cancel() {
        cancelled = true;
        loading = false;
    }

    public boolean isIdle() {
        return !cancelled && !loading;
    }

    public void reset() {
        cancelled = false;
        loading = false;
        count = limit;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }
}
