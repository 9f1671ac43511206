/*
 * Wraps a call to BaseSearchFragment.enterRoomBody: state slot 0 holds the fragment and slot 1 the
 * room, and run returns null since that method is void.
 */
package com.synoza.pipi91.search.fragment;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import org.aspectj.runtime.internal.AroundClosure;

public class EnterRoomClosure extends AroundClosure {

    public EnterRoomClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] state) {
        ((BaseSearchFragment)this.state[0]).enterRoomBody((ChatRoom)this.state[1]);
        return null;
    }
}
