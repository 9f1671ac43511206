/*
 * Runs the deferred body of RoomListFragment.enterRoom when the permission aspect proceeds,
 * unpacking the fragment, room and join point from the closure state.
 */
package com.synoza.pipi91.home;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnterRoomClosure extends AroundClosure {
    public EnterRoomClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RoomListFragment.enterRoomBody((RoomListFragment) state[0], (ChatRoom) state[1], (JoinPoint) state[2]);
        return null;
    }
}
