/*
 * Empty class with no fields or methods.
 */
package com.talsato.gartarex.duoban.chatroom;

public class Placeholder {
}
