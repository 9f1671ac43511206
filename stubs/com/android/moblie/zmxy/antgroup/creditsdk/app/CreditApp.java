// Stand-in for the Zhima credit SDK (com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp),
// which is not served and needs Alipay's credit service. It refuses: no credit authorization is
// ever granted, so no activity result is a credit answer.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.content.Context;
import android.content.Intent;

public class CreditApp {

    private static CreditApp instance;

    private final Context context;

    private CreditApp(Context context) {
        this.context = context;
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new CreditApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** Returns whether the result was a credit answer; never, here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
