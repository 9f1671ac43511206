// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// makes the dialog that offers the update. A view with id "versionchecklib_version_dialog_cancel"
// in it closes the dialog, one with id "versionchecklib_version_dialog_commit" starts the download.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
