/*
 * Shows download progress without letting the user dismiss it. UpdateHelper creates it through its
 * downloading-dialog listener and then feeds it progress values through updateProgress.
 */
package com.synoza.pipi91.update.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.synoza.pipi91.update.VersionBean;

public class UpdateLoadingDialog extends BaseCenterDialog {


    private VersionBean versionBean;
    private com.allenliu.versionchecklib.v2.builder.UIData mData;
    private ProgressBar pb;
    private TextView mycurrentSize;
    private TextView mytotalSize;

    public UpdateLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initWindowParam() {
        super.initWindowParam();
        // Not cancelable, so back presses and taps outside cannot close it while the APK
        // downloads.
        setCancelable(false);
        setContentView(R.layout.dialog_update_loading);
        initView();
    }

    private void initView() {
        pb = (ProgressBar) findViewById(R.id.loading_progressBar);
        mycurrentSize = (TextView) findViewById(R.id.loading_currentSize);
        mytotalSize = (TextView) findViewById(R.id.loading_totalSize);
    }

    /**
     * The value is read from the "versionBean" bundle key, but nothing in this dialog uses it yet.
     */
    public void setData(com.allenliu.versionchecklib.v2.builder.UIData data) {
        this.mData = data;
        versionBean = mData.getVersionBundle().getParcelable("versionBean");
    }


    /**
     * The raw progress number is shown as the current size. pb and the text views must already
     * have been found by initView, or this throws.
     */
    public void updateProgress(int progress) {
        pb.setProgress(progress);
        mycurrentSize.setText(progress + "");
    }
}
