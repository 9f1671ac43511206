/*
 * Keeps one shared loading dialog in a static field. showLoadingDialog creates it on first use
 * against ActivityManager's current activity and shows it. dismiss cancels it and clears the
 * field, so the next show builds a fresh dialog.
 */
package com.synoza.pipi91.Utils;

import android.app.Activity;

import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.talsato.gartarex.duoban.UI.LoadingDialog;

public class DialogUtils {
    /**
     * Bound to the activity that was current when it was created; later shows reuse it until
     * dismiss clears the field.
     */
    private static LoadingDialog netProgressDialog;

    public static void dismiss() {
        if (netProgressDialog != null) {
            //上下文判断
            if (netProgressDialog.getContext() instanceof Activity) {
                // If the owning activity is finishing or destroyed, the reference is dropped
                // without cancelling, so the next show builds a new dialog for whichever activity
                // is current then.
                if (((Activity) netProgressDialog.getContext()).isFinishing()) {
                    netProgressDialog = null;
                    return;
                }
                if (((Activity) netProgressDialog.getContext()).isDestroyed()) {
                    netProgressDialog = null;
                    return;
                }

            }
            // If cancel throws, the trace is printed and the field keeps its old dialog.
            try {
                netProgressDialog.cancel();
                netProgressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showLoadingDialog() {
        if (netProgressDialog == null) {
            netProgressDialog = new LoadingDialog(ActivityManager.getInstance().currentActivity());
        }
        netProgressDialog.showLoading();
    }
}
