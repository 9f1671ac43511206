// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve.
// executeMission() sends the version check request (on a worker thread, with the headers and the
// parameters as a form body for POST or a query for GET) and hands the answer to the
// RequestVersionListener on the main thread; when that returns a UIData, the update dialog (the
// app's custom one) is shown, its "versionchecklib_version_dialog_cancel" view closes it (telling
// the ForceUpdateListener, if set) and its "versionchecklib_version_dialog_commit" view starts the
// download. The download and install are a plain stand-in: no APK is fetched here, and the
// APKDownloadListener is told that the download failed.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomInstallListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DownloadBuilder {

    private final RequestVersionBuilder requestVersionBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkName;
    private String downloadAPKPath;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private CustomVersionDialogListener customVersionDialogListener;
    private CustomDownloadingDialogListener customDownloadingDialogListener;
    private CustomInstallListener customInstallListener;
    private APKDownloadListener apkDownloadListener;
    private ForceUpdateListener forceUpdateListener;
    private boolean showDownloadingDialog = true;
    private boolean showNotification = true;
    private UIData versionBundle;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder) {
        this.requestVersionBuilder = requestVersionBuilder;
    }

    /**
     * Kept but never read in this stub, because nothing is saved; the library uses the name and
     * the path for the downloaded APK file.
     */
    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    /**
     * The downloading-dialog and install listeners are kept but never called in this stub, because
     * no download runs; the library calls them while it downloads and installs the APK.
     */
    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.customDownloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomInstallListener(CustomInstallListener listener) {
        this.customInstallListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.apkDownloadListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    /**
     * Kept but never read in this stub: no downloading dialog or download notification is ever
     * shown, while the library shows them according to this flag and setShowNotification.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        this.showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        this.showNotification = show;
        return this;
    }

    /** Sends the version check request; context shows the dialogs (an Activity). */
    public void executeMission(final Context context) {
        final RequestVersionBuilder request = requestVersionBuilder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = send(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.requestVersionListener == null) {
                                return;
                            }
                            UIData data = request.requestVersionListener.onRequestVersionSuccess(result);
                            if (data != null) {
                                versionBundle = data;
                                showVersionDialog(context);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.requestVersionListener != null) {
                                request.requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "version-check").start();
    }

    private static String send(RequestVersionBuilder request) throws IOException {
        StringBuilder form = new StringBuilder();
        if (request.requestParams != null) {
            for (Map.Entry<String, Object> entry : request.requestParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        boolean post = request.requestMethod == HttpRequestMethod.POST;
        String url = request.requestUrl;
        if (!post && form.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (request.httpHeaders != null) {
                for (Map.Entry<String, String> header : request.httpHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("version check failed: HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showVersionDialog(final Context context) {
        final Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.getCustomVersionDialog(context, versionBundle);
        } else {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(versionBundle.title)
                    .setMessage(versionBundle.content)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            cancelled();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            startDownload(context);
                        }
                    })
                    .create();
        }
        if (dialog == null) {
            return;
        }
        if (forceUpdateListener != null) {
            dialog.setCancelable(false);
        }
        dialog.show();
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelled();
                }
            });
        }
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startDownload(context);
                }
            });
        }
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void cancelled() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    /** Plain stand-in: nothing is downloaded or installed, and the listener hears of a failure. */
    private void startDownload(Context context) {
        // Unlike the library, which downloads the APK and then installs it, nothing is fetched
        // here. The listener only hears onDownloadFail, so the app's failure path runs each time
        // the commit view or the positive button is pressed. With no listener set, pressing the
        // commit view only dismisses the dialog, and pressing the positive button does nothing
        // further.
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadFail();
        }
    }
}
