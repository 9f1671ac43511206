// Stand-in for NetEase NIM's com.netease.nimlib.sdk.RequestCallbackWrapper (the IM SDK is not
// served): folds the three outcomes into onResult(code, result, exception); success is code 200.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
