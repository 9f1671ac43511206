// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent), which is not served and needs the QQ
// app. No QQ request is ever started here, so no activity result is QQ's: it is left unhandled.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Returns whether the result belonged to a QQ request; never, here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
