// Stand-in for NetEase NIM's com.netease.nimlib.sdk.Observer (the IM SDK is not served).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
