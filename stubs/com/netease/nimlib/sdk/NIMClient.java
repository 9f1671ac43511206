// Stand-in for NetEase NIM's com.netease.nimlib.sdk.NIMClient (the IM SDK, its servers and native
// library are not served): init keeps the options and logs in with the saved LoginInfo, if any;
// getService hands out the in-process services (AuthService).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static final AuthService authService = new AuthServiceImpl();

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.context = context;
        NIMClient.options = options;
        if (loginInfo != null) {
            authService.login(loginInfo);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) authService;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return ((AuthServiceImpl) authService).status;
    }

    /** Login accepts a non-empty token (the app's backend issued it; there is no server to ask). */
    private static class AuthServiceImpl implements AuthService {
        StatusCode status = StatusCode.UNLOGIN;
        LoginInfo current;

        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final boolean ok = info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                    && info.getToken() != null && !info.getToken().isEmpty();
            if (ok) {
                current = info;
                status = StatusCode.LOGINED;
            } else {
                status = StatusCode.PWD_ERROR;
            }
            return new AbortableFuture<LoginInfo>() {
                private boolean aborted;

                @Override
                public void setCallback(RequestCallback<LoginInfo> callback) {
                    if (callback == null || aborted) return;
                    if (ok) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailed(StatusCode.PWD_ERROR.getValue());
                    }
                }

                @Override
                public boolean abort() {
                    aborted = true;
                    return true;
                }
            };
        }

        @Override
        public void logout() {
            current = null;
            status = StatusCode.UNLOGIN;
        }
    }
}
