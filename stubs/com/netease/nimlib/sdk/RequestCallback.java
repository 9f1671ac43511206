// Stand-in for NetEase NIM's com.netease.nimlib.sdk.RequestCallback (the IM SDK is not served).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
