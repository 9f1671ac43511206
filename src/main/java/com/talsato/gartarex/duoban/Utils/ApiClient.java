/*
 * Builds POST requests to one server endpoint, where the "do" parameter names the remote
 * operation, and decodes every reply through ApiCallback. createRequest sets the URL, the
 * operation and the client version, and createUserRequest and its two aliases also add the stored
 * user id and token. ApiCallback first passes the raw outcome to onResultFinish. It then routes
 * the reply by its "status" field to onResultOk or onResultFault, or tears down the session on
 * 403.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.util.Log;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyApplication;
import com.gartarex.ksbk.baseprojectlib.AppConfig;
import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Used on its own for calls that need no session; callers add their own params and then pick
     * the HTTP call, e.g. post.
     */
    public static RequestBuilder createRequest(String method) {
        RequestBuilder request = HttpClient.getInstance().newRequest()
                .setUrl(AppConfig.serverUrl("http://api.example/dbplay/app/index.php?i=6&c=entry&m=db_play"));
        request.addParam("do", method);
        request.addParam("version", "1.1.2");
        return request;
    }

    /**
     * Session values come from CommonUtils at build time, so each request carries the values
     * current when it was built.
     */
    public static RequestBuilder createUserRequest(String method, Context context) {
        RequestBuilder request = createRequest(method);
        request.addParam("user_id", CommonUtils.getUserId(context));
        request.addParam("token", CommonUtils.getToken(context));
        return request;
    }

    /**
     * Unlike the one-argument createRequest, this overload always adds user id and token.
     */
    public static RequestBuilder createRequest(String method, Context context) {
        return createUserRequest(method, context);
    }

    public static RequestBuilder create(String method, Context context) {
        return createUserRequest(method, context);
    }

    public static abstract class ApiCallback extends HttpClient.Callback {

        @Override
        @CallSuper
        public void onFailure(com.squareup.okhttp.Request request, Exception e) {
            // Runs before the fault hook, so onResultFinish sees every outcome; here it gets the
            // exception message instead of a body.
            onResultFinish(e.getMessage());
            onResultFault("12345", "网络连接失败，请检查您的网络");
        }

        @Override
        @CallSuper
        public void onSuccess(String response) {
            // Receives the raw body before any parsing, so it runs even when the body is not JSON.
            onResultFinish(response);
            try {
                // only the size goes to logcat, the body may carry tokens
                Log.i("Log", "-" + (response == null ? 0 : response.length()));
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("status");
                if (code == 200) {
                    LogUtil.v(LogUtil.jsonToLog(response));
                    onResultOk(response);
                } else if (code == 403) {
                    LogUtil.e(code + "  未登录");
                    // A 403 reaches neither onResultOk nor onResultFault; the session is torn down
                    // here instead, starting with leaving any joined chat room.
                    if (ChatRoomManager.getInstance() != null) {
                        ChatRoomManager.getInstance().leaveRoom();
                    }
                    //退到登录界面
                    if (ActivityManager.getInstance().getCurrentActivity() != null) {
                        // Android requires the new-task flag when starting from a non-Activity
                        // context, so it is set on both branches, including the fallback used when
                        // no activity is current.
                        ActivityManager.getInstance().getCurrentActivity().startActivity(new Intent("com.synoza.pipi91.Reset_loging").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        MyApplication.application.startActivity(new Intent("com.synoza.pipi91.Reset_loging").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    LogUtil.toast(MyApplication.application, "账户已在其他设备登陆");
                    ActivityManager.getInstance().finishAllActivities(1000);
                } else {
                    // Any other status becomes a fault with the status as text, e.g. 500 gives
                    // code "500" plus the server's info; a missing info field throws and lands in
                    // the catch.
                    String info = jsonObject.getString("info");
                    onResultFault(String.valueOf(code), info);
                }
            } catch (JSONException e) {
                onResultFault("123456", "服务器繁忙" + response);
                e.printStackTrace();
            }


        }

        public void onResultFinish(String response) {
        }

        public abstract void onResultOk(String response);

        public void onResultFault(String code, String info) {
            LogUtil.e("onResultFault:" + code + "   " + info);
        }
    }
}
