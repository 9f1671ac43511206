/*
 * Holds one public text field, msg, and has no behavior.
 */
package com.synoza.pipi91.chatroom.msg;

public class NormalMsg {

    public String msg;
}
