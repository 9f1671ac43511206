/*
 * Callback that receives a single value of type T.
 */
package com.talsato.gartarex.duoban.callback;

public interface ValueCallback<T>{
    void onValue(T value);
}
