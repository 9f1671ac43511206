/*
 * Enters chat rooms through a chain of server calls. enterRoom first leaves any other current
 * room, checkAdminThenEnter asks whether a password is needed, and joinRoom fetches the room's
 * tokens and opens ChatRoomActivity. enterAdminRoom feeds the first room of a server list into the
 * same chain. The current room lives in the ChatRoomManager singleton, and the loading dialog
 * opened in checkAdminThenEnter is closed later in joinRoom or on failure.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;
import android.text.InputType;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.EnterEffect;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.DialogUtils;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.chatroom.MessageHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomEntry {
    public static void enterAdminRoom(final Context context) {
        ApiClient.createUserRequest("appadminroom", context)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The anonymous TypeToken subclass keeps the List<ChatRoom> element
                            // type that erasure would drop, so Gson builds ChatRoom objects rather
                            // than maps.
                            Type type = new TypeToken<List<ChatRoom>>(){}.getType();

                            // getString returns the list value as JSON text for Gson to parse;
                            // createGson turns null string fields in each room into empty strings.
                            List<ChatRoom> rooms = GsonUtils.createGson()
                                    .fromJson(jsonObject.getString("list"), type);
                            if (!CheckUtils.empty(rooms)) {
                                enterRoom(context, rooms.get(0));
                            } else {
                                LogUtil.toast(context, "进入房间失败");
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    public static void enterRoom(final Context context, final ChatRoom room) {
        if (ChatRoomManager.getInstance().getRoom() != null) {
            // Asking for the room already held reopens its screen with no server call.
            if (ChatRoomManager.getInstance().getRoom().getId().equals(room.getId())){
                ChatRoomActivity.launch(context, room);
            } else {
                // Switching rooms first tells the server to leave the old one; if that request
                // fails or returns a non-200 status, onResultOk never runs and the new room is not
                // entered.
                ApiClient.createUserRequest("appleaveroom", context)
                        .addParam("room_id", ChatRoomManager.getInstance().getRoom().getId())
                        .post(new ApiClient.ApiCallback() {
                            @Override
                            public void onResultOk(String response) {
                                try {
                                    // The leave response is forwarded as a channel message before
                                    // local room state is cleared.
                                    MessageHelper.sendChannelMessage(response);
                                    ChatRoomManager.getInstance().leaveRoom();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // In finally, so a failed broadcast or local leave still
                                    // continues into the new room.
                                    checkAdminThenEnter(context, room);
                                }
                            }
                        });
            }
        } else {
            checkAdminThenEnter(context, room);
        }
    }

    /**
     * pwd is sent as an MD5 hex string, including the empty password used for rooms that need
     * none.
     */
    public static void joinRoom(final Context context, final ChatRoom room, String pwd) {
        ApiClient.createUserRequest("appjoinroom", context)
                .addParam("room_id", room.getId())
                .addParam("password", CommonUtils.md5Hex(pwd))
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        // Timing starts after the reply has arrived, so the logged figure covers
                        // only the work in this callback, not the network round trip.
                        long start = System.currentTimeMillis();
                        try {
                            JSONObject json = new JSONObject(response);
                            String token = json.getString("token");
                            String signaling_token = json.getString("signaling_token");
                            room.setAgoraToken(token);
                            room.setUser_no(json.getString("user_no"));
                            room.setSignalingToken(signaling_token);
                            room.setChannel_msg(response);
                            // enter_effect is optional; when present it is parsed and stored only
                            // if Gson yields a non-null object.
                            if (json.has("enter_effect")){
                                EnterEffect enterEffect=GsonUtils.createGson()
                                        .fromJson(json.getString("enter_effect"),EnterEffect.class);
                                if (enterEffect!=null){
                                    room.setEnter_effect(enterEffect);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the loading dialog closes and the room screen opens
                            // even when a token field was missing and parsing stopped early.
                            DialogUtils.dismiss();
                            LogUtil.d("appjoinroom",""+(System.currentTimeMillis()-start));
                            ChatRoomActivity.launch(context, room);
                        }
                    }

                    @Override
                    public void onResultFault(String code, String info) {
                        // Server-side join failures close the loading dialog and toast the
                        // server's info text.
                        DialogUtils.dismiss();
                        LogUtil.toast(context,info);
                    }
                });
    }

    public static void checkAdminThenEnter(final Context context, final ChatRoom room) {
        // Opens the shared loading dialog that joinRoom, onFailure or the password dialog's cancel
        // button later close.
        DialogUtils.showLoadingDialog();
        ApiClient.createUserRequest("appisadmin", context)
                .addParam("room_id", room.getId())
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                        // super must run so the base fault hook still fires; the added step closes
                        // the loading dialog.
                        super.onFailure(request, e);
                        DialogUtils.dismiss();
                    }

                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int needPwd = jsonObject.getInt("need_password");
                            // A need_password of 0 joins at once; any other value first asks for a
                            // numeric password of at most 10 characters.
                            if (needPwd==0){
                                joinRoom(context,room,"");
                            }else{
                                DialogHelper.showInputDialog(context, "输入房间密码(1-10位数字)", 10,
                                        InputType.TYPE_CLASS_NUMBER, new DialogHelper.SelectionCallback() {
                                            @Override
                                            public void onSelected(String value) {
                                                joinRoom(context, room, value);
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }

                    }
                });
    }
}
