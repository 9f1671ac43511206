/*
 * Immutable int pair. toString gives numerator:denominator, for example 16:9, with no reduction
 * and no zero check.
 */
package com.netease.nrtc.base;

public final class Ratio {
    public final int numerator;
    public final int denominator;

    public Ratio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }
}
