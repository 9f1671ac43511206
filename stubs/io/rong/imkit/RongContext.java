// Stand-in for RongCloud IMKit's io.rong.imkit.RongContext (the IM SDK is not served): the IM
// kit's context, present once RongIM.init ran (null before).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    public static RongContext getInstance() {
        return instance;
    }
}
