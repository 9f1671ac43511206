package com.synoza.pipi91.handleUri;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

/**
 * Turns a Base64 extra into a page jump. Unknown or missing jump codes are ignored.
 */
public class FuncIntentHelper {

    private static final String TAG = FuncIntentHelper.class.getName();

    /**
     * 跳转到对应的功能页面
     *
     * @param activity
     * @param extra
     */
    public static void handleToTarget(Activity activity, String extra) {
        byte[] protocols = Base64ForShareToChat.decode(extra);

        if (TextUtils.isEmpty(extra)) {
            return;
        }

        if (protocols == null) {
            return;
        }
        String protocols_str = new String(protocols);

        //在具体的协议中获取jumpCode
        String code = FuncParamHelper.getStrValueByKey(protocols_str, FuncCode.FUNC_JUMP_CODE);
        Log.e(TAG, "code=" + code);
        // A missing or empty jumpCode ends here without navigating.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        // Matching is exact and case-sensitive. Only the chatroom code opens a page: the room of
        // its jump_params, entered (joined) as the app's other room entrances do.
        switch (code) {
            case FuncCode.FUNC_TYPE_CHATROOM_DETAIL: {
                ChatRoomEntry.enterRoom(activity, GsonUtils.createGson().fromJson(FuncParamHelper.getStrValueByKey(protocols_str, FuncCode.FUNC_JUMP_PARAMS), ChatRoom.class));
            }

        }
    }
}
