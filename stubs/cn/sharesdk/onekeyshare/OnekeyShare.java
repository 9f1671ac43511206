// Stand-in for ShareSDK's share sheet (cn.sharesdk.onekeyshare.OnekeyShare), which is not served.
// It keeps what the app fills in and shows it in a plain sheet (image, title, text and url) with no platform
// to share to; closing it answers onCancel (no platform chosen, so the platform is null). Without an
// activity to show it on, onCancel is answered at once, asynchronously on the main thread.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private boolean disableSSO;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setIcon(imagePath == null ? null : Drawable.createFromPath(imagePath))
                    .setTitle(title).setMessage(text + "\n" + url)
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (l != null) {
                                l.onCancel(null, Platform.ACTION_SHARE);
                            }
                        }
                    }).show();
            return;
        }
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(null, Platform.ACTION_SHARE);
            }
        });
    }
}
