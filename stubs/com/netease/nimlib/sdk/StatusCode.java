// Stand-in for NetEase NIM's com.netease.nimlib.sdk.StatusCode (the IM SDK is not served): the
// login state of the in-process NIM stand-in, with the code a failed login reports.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(0),
    LOGINED(200),
    PWD_ERROR(302);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
