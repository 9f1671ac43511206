/*
 * Single-method callback reporting whether an operation succeeded, along with its result or error
 * object.
 */
package com.gartarex.ksbk.baseprojectlib.callback;


public interface ResultCallback {
    void onResult(boolean success, Object result);
}
