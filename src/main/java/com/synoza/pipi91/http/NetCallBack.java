/*
 * Declares a single-method callback that hands one value of type T back.
 */
package com.synoza.pipi91.http;

public interface NetCallBack<T> {
    void onCallBack(T t);
}
