// Stand-in for NetEase NIM's com.netease.nimlib.sdk.auth.AuthService (the IM SDK is not served):
// login answers the callback with success for a non-empty account and token, else code 302.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
