/*
 * Fetches the user-center data and passes the string in the response's list.credit1 field to the
 * callback as the diamond count. On a server fault, the message is shown as a toast and the
 * callback is not called. A response without those fields prints a stack trace and also skips the
 * callback.
 */
package com.synoza.pipi91.usercenter;

import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUtils {

    public static void getDiamonds(final OnDiamondCallback callback) {
        ApiClient.createUserRequest("appusercenter", MyApplication.application)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String errTag, String message) {
                        super.onResultFault(errTag, message);
                        LogUtil.toast(MyApplication.application, message);
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            String diamonds = new JSONObject(result).getJSONObject("list").getString("credit1");

                            if (callback != null) {
                                callback.getDiamonds(diamonds);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the diamond count as the raw string taken from the response.
     */
    public interface OnDiamondCallback {
        void getDiamonds(String diamonds);
    }

}
