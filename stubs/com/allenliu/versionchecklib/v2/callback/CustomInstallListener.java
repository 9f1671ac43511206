// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// installs the downloaded APK in place of the default install (the app only ever sets it to null).
package com.allenliu.versionchecklib.v2.callback;

import android.content.Context;
import android.net.Uri;

public interface CustomInstallListener {

    void install(Context context, Uri apk);
}
