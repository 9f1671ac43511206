// Stand-in for EasyPermissions (pub.devrel.easypermissions.AppSettingsDialog): the registry serves
// only the AndroidX version (3.x), which does not fit this support-library app. A dialog that sends
// the user to this app's system settings page, started for result DEFAULT_SETTINGS_REQ_CODE so the
// activity can check the permissions again when the user comes back.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final String mTitle;
    private final String mRationale;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;

    private AppSettingsDialog(Builder builder) {
        mActivity = builder.mActivity;
        mTitle = builder.mTitle;
        mRationale = builder.mRationale;
        mPositiveButtonText = builder.mPositiveButtonText;
        mNegativeButtonText = builder.mNegativeButtonText;
    }

    public void show() {
        // A null title or rationale leaves that part of the dialog empty here, where
        // EasyPermissions fills in its own default texts.
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton(mPositiveButtonText != null ? mPositiveButtonText : mActivity.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", mActivity.getPackageName(), null));
                                mActivity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                            }
                        })
                .setNegativeButton(mNegativeButtonText != null ? mNegativeButtonText : mActivity.getString(android.R.string.cancel), null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;
        private String mTitle;
        private String mRationale;
        private String mPositiveButtonText;
        private String mNegativeButtonText;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegativeButtonText = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
