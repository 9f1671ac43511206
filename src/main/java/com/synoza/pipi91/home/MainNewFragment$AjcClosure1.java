/*
 * Holds a deferred call to MainNewFragment.enterRoomSelf_aroundBody0; run reads the fragment from
 * state index 0 and the join point from index 1, then returns null.
 */
package com.synoza.pipi91.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MainNewFragment$AjcClosure1 extends AroundClosure {
    public MainNewFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainNewFragment.enterRoomSelf_aroundBody0((MainNewFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
