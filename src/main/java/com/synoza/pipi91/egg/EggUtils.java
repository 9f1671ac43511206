/*
 * Wraps the two egg API calls made through ApiClient. requestHitEgg sends the room id to
 * appeggbreak and hands the parsed gift to OnHitEggListener. requestBuyHammer sends a count to
 * appeggbuy, posts the server's info text into the chat room, and then reports the new hammer
 * total. On failure, both calls show the server message as a toast, and the hit path also tells
 * its listener.
 */
package com.synoza.pipi91.egg;

import android.content.Context;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.egg.entity.EggGiftEntity;
import com.synoza.pipi91.egg.entity.EggMsg;

import org.json.JSONObject;

public class EggUtils {

    /**
     * 请求砸蛋
     */
    public static void requestHitEgg(Context context, String roomId, final OnHitEggListener listener) {
        ApiClient.createUserRequest("appeggbreak", context).addParam("room_id", new String[]{roomId}).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String response) {
                EggGiftEntity eggGiftEntity = GsonUtils.getGson().fromJson(response, EggGiftEntity.class);
                // When Gson yields null, neither listener method runs.
                if (eggGiftEntity != null && listener != null) {
                    listener.onHitSuccess(eggGiftEntity);
                }
            }

            @Override
            public void onResultFault(String faultCode, String msgStr) {
                if (listener != null) {
                    listener.onFailure(msgStr);
                }
                ToastUtils.showToast(msgStr);
            }
        });
    }

    interface OnHitEggListener {

        void onFailure(String msgStr);

        void onHitSuccess(EggGiftEntity entity);
    }

    /**
     * 兑换锤子
     *
     * @param num              数量
     * @param callBuyNumBack   购买成功后的回调
     */
    public static void requestBuyHammer(final Context context,
                                        String num,
                                        final CallBuyNumBack callBuyNumBack) {
        ApiClient.createUserRequest("appeggbuy", context)
                .addParam("num", new String[]{num})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        // Both fields are required: a missing has_num or info throws, the
                        // exception is printed and the callback is skipped.
                        try {
                            JSONObject obj = new JSONObject(response);
                            int hasNum = obj.getInt("has_num");
                            // The room message goes out before the caller receives the new count.
                            sendMessageBuyHammer(obj.getString("info"));

                            if (callBuyNumBack != null)
                                callBuyNumBack.onBuyHammerNum(hasNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResultFault(String faultCode, String msgStr) {
                        ToastUtils.showToast(msgStr);
                    }
                });
    }

    /**
     * 兑换锤子成功后需要发个消息到房间
     */
    private static void sendMessageBuyHammer(String msg) {
        // Builds an "egg"-typed message whose content is the server's info text.
        EggMsg eggMsg = new EggMsg();
        eggMsg.setType("egg");
        eggMsg.setGift_type(4);
        eggMsg.setContent(msg);
        ChatRoomManager.getInstance().handleEggMessage(eggMsg);
    }

    interface CallBuyNumBack {

        void onBuyHammerNum(int hasNum);
    }
}
