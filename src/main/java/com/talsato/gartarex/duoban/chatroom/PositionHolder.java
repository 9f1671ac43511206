/*
 * Holds one int position fixed at construction, readable through getPosition.
 */
package com.talsato.gartarex.duoban.chatroom;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
