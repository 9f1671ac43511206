/*
 * Counts distinct values and signals once a budget is spent; repeating a value already seen costs
 * nothing. With total 2, recording "a", "a", "b" returns false, false, true and fires the callback
 * on "b".
 */
package com.talsato.gartarex.duoban.Utils;

import java.util.ArrayList;
import java.util.List;

public class AttemptLimiter {
    public interface ExhaustedCallback {
        void onExhausted();
    }

    private int remaining = 1;
    private List<String> seenValues = new ArrayList<>();
    private ExhaustedCallback callback;
    boolean retainCallback = true;

    public AttemptLimiter() {
    }

    public AttemptLimiter(int total, boolean retainCallback) {
        // Totals below 1 become 1, so a limiter always has at least one distinct value to spend
        // before it is exhausted.
        this.remaining = total < 1 ? 1 : total;
        this.retainCallback = retainCallback;
    }

    public void setCallback(ExhaustedCallback callback) {
        this.callback = callback;
    }

    public boolean fireIfExhausted() {
        if (remaining <= 0) {
            if (callback != null) {
                callback.onExhausted();
                // With retainCallback false the callback fires only once; otherwise it fires on
                // every later check.
                if (!retainCallback) {
                    callback = null;
                }
            }
            return true;
        }
        return false;
    }

    public boolean recordAttempt(String value) {
        if (fireIfExhausted()) {
            return true;
        }
        if (!seenValues.contains(value)) {
            remaining -= 1;
            seenValues.add(value);
        }
        return fireIfExhausted();
    }
}
