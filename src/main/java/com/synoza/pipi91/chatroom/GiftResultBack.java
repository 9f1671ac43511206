/*
 * Callback interface through which a caller receives a list of Gift objects.
 */
package com.synoza.pipi91.chatroom;

import com.talsato.gartarex.duoban.javaBean.Gift;

import java.util.List;

public interface GiftResultBack {
    void onGiftList(List<Gift> giftList);
}
