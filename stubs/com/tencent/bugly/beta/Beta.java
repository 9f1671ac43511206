// Stand-in for Bugly's upgrade and hot-patch part (com.tencent.bugly.beta.Beta), which needs
// Bugly's servers and Tinker's library (not served). There is no upgrade server, so a check finds
// nothing newer and tells the user so in a toast; no patch is ever loaded.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    private static Object applicationLike;

    public static synchronized void installTinker(Object applicationLike) {
        Beta.applicationLike = applicationLike;
    }

    public static void checkUpgrade() {
        Toast.makeText(Bugly.applicationContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
