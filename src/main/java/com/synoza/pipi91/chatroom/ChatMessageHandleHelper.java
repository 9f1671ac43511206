/*
 * Echoes text the local user sent into their own chat room view. The text is moved onto the
 * Android main thread, and a sender profile is built from locally cached preferences.
 * ChatRoomManager's addSystemMessage then gets the text, the cached nickname, the room title and
 * that profile. Any exception along the way is caught and logged rather than passed to the
 * subscriber.
 */
package com.synoza.pipi91.chatroom;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomUserInfo;
import com.synoza.pipi91.Utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageHandleHelper {


    public static void addMessageListBySelfSend(String text) {
        // Observable.just emits the one string and observeOn runs accept on the main thread, so
        // callers on any thread may use this method; the message is added after the call has
        // already returned.
        Observable.just(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) {


                        try {
                            ChatRoomUserInfo chatRoomUserInfo = new ChatRoomUserInfo();
                            // Sex is cached as a string with default "1"; a non-numeric value
                            // makes Integer.valueOf throw NumberFormatException, which the catch
                            // below logs, and then nothing is shown.
                            chatRoomUserInfo.setSex(Integer.valueOf(
                                    LocalCache.getInstance(MyApplication.application).getPreferences().getString("share_sex", "1")));
                            chatRoomUserInfo.setAge(LocalCache.getInstance(MyApplication.application).getPreferences().getInt("share_age", 0));
                            chatRoomUserInfo.setVip(LocalCache.getInstance(MyApplication.application).getPreferences().getInt("share_vip", 0));
                            chatRoomUserInfo.setLevel(LocalCache.getInstance(MyApplication.application).getPreferences().getInt("share_vip", 0));
                            chatRoomUserInfo.setIsVip(LocalCache.getInstance(MyApplication.application).getPreferences().getInt("share_isVip", 0));
                            // Medals are cached as one string joined by '-', so for example "a-b"
                            // becomes the list [a, b].
                            String[] medals = LocalCache.getInstance(MyApplication.application).getPreferences().getString("medals", "").split("-");
                            List<String> medalList = new ArrayList<>();
                            for (int i = 0; i < medals.length; i++) {
                                medalList.add(medals[i]);
                            }
                            if (medals.length > 0) chatRoomUserInfo.setMedals(medalList);
                            // Must come before getRoomView().getRoomTitle() (the user id) below, which needs a
                            // non-null view; with no room view nothing is shown.
                            if (ChatRoomManager.getInstance().getRoomView() == null) return;
                            ChatRoomManager.getInstance().addSystemMessage(str, LocalCache.getInstance(MyApplication.application).getPreferences().getString("share_name", ""),
                                    ChatRoomManager.getInstance().getRoomView().getRoomTitle(), 1, "", chatRoomUserInfo);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                });
    }

}
