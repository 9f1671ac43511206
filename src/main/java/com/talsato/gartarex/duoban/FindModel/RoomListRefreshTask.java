package com.talsato.gartarex.duoban.FindModel;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ closure that runs the advised RoomListFragment.openChatRoom body with its captured state
public class RoomListRefreshTask extends AroundClosure {
    public RoomListRefreshTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on state holding the fragment, the chat room and the join point at
        // indexes 0, 1 and 2.
        RoomListFragment.openChatRoom((RoomListFragment) state[0], (ChatRoom) state[1], (JoinPoint) state[2]);
        return null;
    }
}
