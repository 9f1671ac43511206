// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// gets the server's answer to the version check; a non-null UIData means "offer the update".
package com.allenliu.versionchecklib.v2.callback;

import android.support.annotation.Nullable;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    @Nullable
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
