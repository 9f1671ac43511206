/*
 * Callback through which MainFragment passes a gift event's position to its host activity.
 */
package com.talsato.gartarex.duoban.MainModel;

public interface GiftListener {
    void onGiftSent(int adapterPos);
}
