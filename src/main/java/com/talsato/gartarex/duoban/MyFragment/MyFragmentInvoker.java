package com.talsato.gartarex.duoban.MyFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure through which woven advice runs the original MyFragment body.
public class MyFragmentInvoker extends AroundClosure {
  public MyFragmentInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the MyFragment and state[1] its JoinPoint. The body's result is discarded
    // and null is always returned.
    MyFragment.proceedOriginal((MyFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
