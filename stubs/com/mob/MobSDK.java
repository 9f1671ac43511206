// Stand-in for the Mob SDK base (com.mob.MobSDK) that ShareSDK needs, which is not served. It only
// remembers the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static synchronized void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
