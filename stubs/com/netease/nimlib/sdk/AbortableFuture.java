// Stand-in for NetEase NIM's com.netease.nimlib.sdk.AbortableFuture (the IM SDK is not served):
// the pending result of a request; its callback is answered as soon as it is set.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);

    boolean abort();
}
