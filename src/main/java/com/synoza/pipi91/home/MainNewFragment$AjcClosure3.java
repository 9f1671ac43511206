/*
 * Holds a deferred call to MainNewFragment.enterRoom_aroundBody2; run reads the fragment, chat
 * room and join point from state indices 0, 1 and 2, then returns null.
 */
package com.synoza.pipi91.home;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MainNewFragment$AjcClosure3 extends AroundClosure {
    public MainNewFragment$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainNewFragment.enterRoom_aroundBody2((MainNewFragment) state[0], (ChatRoom) state[1], (JoinPoint) state[2]);
        return null;
    }
}
