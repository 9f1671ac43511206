/*
 * Fetches the current user's level data from the "appuserlevel" request and passes it to a
 * callback. The "list" field of the response is read as a string and parsed by the Gson from
 * GsonUtils into one VipGrade.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;

import com.google.gson.Gson;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.VipGrade;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VipGradeLoader {
    public static void loadVipGrade(Context context, final ValueCallback<VipGrade> callback){
        ApiClient.createUserRequest("appuserlevel", context)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String jsonString) {
                        // A missing "list" field throws JSONException, which is only logged, so
                        // the callback is not called. A null callback still lets the parse run,
                        // but the result is dropped.
                        try {
                            JSONObject obj = new JSONObject(jsonString);
                            Gson gson = GsonUtils.createGson();
                            VipGrade vipGrade = gson.fromJson(obj.getString("list"), VipGrade.class);
                            if (callback != null) {
                                callback.onValue(vipGrade);
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }
}
