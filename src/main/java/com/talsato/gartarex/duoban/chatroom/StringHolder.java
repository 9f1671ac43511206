/*
 * Holds one String set at construction, readable through getText.
 */
package com.talsato.gartarex.duoban.chatroom;

public class StringHolder {

    String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
