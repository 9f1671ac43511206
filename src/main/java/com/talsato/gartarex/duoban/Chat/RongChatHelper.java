/*
 * Manages the RongIM connection and opens chats. connect hands a token to RongIM, and on success
 * it sets the static connected flag and passes the user id string that RongIM reports to an
 * optional callback. A rejected token starts fetchTokenAndConnect, which asks the server for a
 * fresh token, caches it as im_token and calls connect again. startChat opens either the customer
 * service conversation or a private chat.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.GuideActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RongChatHelper {

    /**
     * Set to true after any successful connect; nothing in this class resets it.
     */
    private static boolean connected;

    public static void connect(final Context context, final String token, final TokenCallback tokenCallback) {
        // A null token returns at once, so neither the callback nor any log runs.
        if(token ==null){
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                onConnected(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("RongIM init error:"+errorCode.getMessage());
            }

            private void onConnected(String s) {
                connected = true;
                if (tokenCallback != null)
                    tokenCallback.onTokenReady(s);
                LogUtil.d("RongIM init success:" + s);
            }

            @Override
            public void onTokenIncorrect() {
                // The retry calls connect with a null callback, so the caller's TokenCallback is
                // not notified after a token refresh.
                RongChatHelper.fetchTokenAndConnect(context);
                LogUtil.w("RongIM init onTokenIncorrect:");
            }
        });
    }

    public static void startChat(Context context, String toUserId, String toUserName) {
        GuideActivity.registerChatExtensions();
        // toUserId must be non-null, since equals is called on it, and nothing opens when RongIM
        // has no instance.
        if (RongIM.getInstance() != null) {
            // "-1" opens the customer service conversation
            if (toUserId.equals("-1")) {
                CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
                CSCustomServiceInfo csInfo = csBuilder.nickName(toUserName).build();
                // The customer service chat uses the title 在线客服 and shows toUserName as the user's
                // nickname.
                RongIM.getInstance().startCustomerServiceChat(context, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo);
            } else {
                RongIM.getInstance().startPrivateChat(context, toUserId, toUserName);
            }
        }
    }

    public interface TokenCallback {
        void onTokenReady(String token);
    }

    private static void fetchTokenAndConnect(final Context context) {
        ApiClient.createUserRequest("apprefreshrcloud", context).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String responseText) {
                try {
                    JSONObject jsonData = new JSONObject(responseText);
                    // A response without talk_token throws JSONException, which is only logged, so
                    // neither the cache write nor the reconnect happens.
                    String token = jsonData.getString("talk_token");
                    LocalCache.get(context).put("im_token", token);
                    connect(context, token, null);
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }
}
