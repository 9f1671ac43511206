package com.talsato.gartarex.duoban.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Chat.DispatchCenterActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.GuideActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.shared.SharedData;
import com.talsato.gartarex.duoban.javaBean.GiftRadioMessage;
import com.talsato.gartarex.duoban.javaBean.MsgNotRead;
import com.talsato.gartarex.duoban.javaBean.NewMessage;
import com.talsato.gartarex.duoban.javaBean.UpdateMessage;
import com.synoza.pipi91.Utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Fetches unread counts from the server, adds the private chat unread count from RongIM, and
     * broadcasts the total for the main page badge.
     */
    private void updateUnreadBadge(final Context context) {
        ApiClient.createUserRequest("appnoread", context).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                Gson gson = new Gson();
                MsgNotRead data = gson.fromJson(result, MsgNotRead.class);

                // Each server count arrives as a string. Integer.parseInt throws on a null or
                // non-numeric value. Example: 2 private plus 1, 0, 3, 0 and 0 gives 6.
                int mainPageUnreadCount = RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE) + Integer.parseInt(data.getNotice_num()) + Integer.parseInt(data.getSystem_num()) + Integer.parseInt(data.getOrder_num()) + Integer.parseInt(data.getNewfriend_num()) + Integer.parseInt(data.getDispatch_num());
                MainActivity.sendUnreadMessageBroadcast(context, mainPageUnreadCount);

            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every branch reads its JSON payload from the extras under cn.jpush.android.EXTRA.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.d("收到了通知", bundle.getString("cn.jpush.android.EXTRA"));
            //更新主界面未读
            updateUnreadBadge(context);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // Opening any notification starts GuideActivity. For msg_type "3" (recharge) with a
            // logged-in user, PayActivity is stacked on top with the order id.
            Intent loginIntent = null;
            try {
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                if (json.getString("msg_type").equals("3")) {//充值
                    if (LocalCache.get(context).get("isLogin", Boolean.class)) {
                        String orderId = json.optString("order_id");
                        loginIntent = new Intent(context, PayActivity.class);
                        loginIntent.putExtra("orderId", orderId);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            } catch (JSONException e) {
                // A malformed payload or a missing msg_type is only logged, and GuideActivity then
                // opens alone.
                LogUtil.t(e);
            }

            if (loginIntent != null) {
                // startActivities builds the back stack, so leaving PayActivity returns to
                // GuideActivity.
                context.startActivities(new Intent[]{new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), loginIntent});
            } else {
                context.startActivity(new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//收到自定义消息
            LogUtil.d("自定义通知", bundle.getString("cn.jpush.android.EXTRA"));
            try {
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                // Messages for another user are dropped. Those with no user_id, with "0", or with
                // the current user's id go on.
                String userId = json.optString("user_id", null);
                if (userId != null && !json.optString("user_id").equals(CommonUtils.getUserId(context)) && !json.optString("user_id").equals("0")) {
                    return;
                }
                // A missing or non-numeric msg_type gives 0, which matches no case.
                switch (json.optInt("msg_type", 0)) {
                    case 5:
                        NewMessage newmsg = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), NewMessage.class);
                        // Type 5 keeps the latest dynamic info and unread count in SharedData and
                        // broadcasts the count.
                        SharedData.msgInfo = newmsg.getMsg_info();
                        SharedData.count = newmsg.getNo_read();
                        MainActivity.sendUnreadDynamicBroadcast(context, SharedData.count);
                        break;
                    case 6:
                        UpdateMessage updateInfo = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), UpdateMessage.class);

                        // Type 6 is a level update. It is broadcast, the level is cached and the
                        // user is marked VIP, and then ChatRoomManager is told.
                        Intent mIn = new Intent("com.synoza.pipi91update_level");
                        mIn.putExtra("UpdateMessage", updateInfo);
                        context.sendBroadcast(mIn);

                        // Integer.valueOf throws on a non-numeric level, after the broadcast has
                        // already gone out.
                        LocalCache.get(context).put("share_vip", Integer.valueOf(updateInfo.getLevel()));
                        LocalCache.get(context).put("share_isVip", 1);
                        ChatRoomManager.getInstance().onChannelReady();
                        break;
                    case 7:
                        GiftRadioMessage giftRadio = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), GiftRadioMessage.class);
                        if(ChatRoomManager.getInstance()!=null)
                            ChatRoomManager.getInstance().showGiftRadio(giftRadio);
                        break;
                    case 8:

                        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                            Intent loginIntent = null;
                            if (LocalCache.get(context).get("isLogin", Boolean.class)) {
                                loginIntent = new Intent(context, DispatchCenterActivity.class);
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            if (loginIntent != null) {
                                context.startActivities(new Intent[]{new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), loginIntent});
                            } else {
                                context.startActivity(new Intent(context, GuideActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }
                        break;
                }
            } catch (JSONException e) {
                LogUtil.t(e);
            }
        }
    }
}
