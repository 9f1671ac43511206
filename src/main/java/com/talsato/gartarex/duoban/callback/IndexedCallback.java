/*
 * Callback that receives a result together with an int index.
 */
package com.talsato.gartarex.duoban.callback;

public interface IndexedCallback<T>{
    void onResult(int index,T result);
}
