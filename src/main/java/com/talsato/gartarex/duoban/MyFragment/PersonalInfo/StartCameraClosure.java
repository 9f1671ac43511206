/*
 * Holds the activity and join point captured in MyInfoActivity.a(). When run, it passes them to
 * startCamera, ignores args and returns null.
 */
package com.talsato.gartarex.duoban.MyFragment.PersonalInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 权限切面放行后调用 MyInfoActivity.startCamera
public class StartCameraClosure extends AroundClosure {
    public StartCameraClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyInfoActivity.startCamera((MyInfoActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
