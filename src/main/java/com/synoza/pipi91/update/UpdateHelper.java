/*
 * Sets up a version check and APK download with the AllenVersionChecker library. The constructor
 * builds a POST request carrying the user id and token as headers and the installed version name
 * as a parameter, then registers the reply, dialog, notification and download callbacks on one
 * shared builder. When the reply arrives it is parsed into an UpdateEntity and compared with the
 * installed version by NeedUpdata; a newer version becomes UIData that carries the entity to
 * UpdateVersionDialog, and anything else yields null. Request failures and download results reach
 * the caller through OnUpdateListener. Nothing is sent until executeRequest is called.
 */
package com.synoza.pipi91.update;

import com.gartarex.ksbk.baseprojectlib.AppConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.update.dialog.UpdateLoadingDialog;
import com.synoza.pipi91.update.dialog.UpdateVersionDialog;

import java.io.File;

public class UpdateHelper {
    /**
     * Read only when a callback fires, so it may be set after construction; while null, success
     * and failure go unreported.
     */
    private OnUpdateListener mListener;
    private boolean isShowSpecial;
    private boolean isAutoUpdate = false;
    /**
     * The reply callback changes this builder's force and notification settings before the dialog
     * shows, so each reply resets them for its own case.
     */
    public DownloadBuilder builder;


    /**
     * Needs MyApplication.application to be set already, because the headers, version name, cache
     * path and notification text are all read from it here.
     */
    public UpdateHelper() {
        HttpHeaders requestParams = new HttpHeaders();
        requestParams.put("user_id", CommonUtils.getUserId(MyApplication.application));
        requestParams.put("token", CommonUtils.getToken(MyApplication.application));


        //http请求接口参数传递
        HttpParams requestMethod = new HttpParams();
        requestMethod.put("do", "appversioncheck");
        requestMethod.put("version", getVersionName(MyApplication.application));
        requestMethod.put("os_type", 2);

        // request(...) only returns the configured builder; the network call happens in
        // executeMission.
        builder = com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance()
                .requestVersion()
                .setHttpHeaders(requestParams)
                .setRequestMethod(com.allenliu.versionchecklib.core.http.HttpRequestMethod.POST)
                .setRequestParams(requestMethod)
                .setRequestUrl(AppConfig.serverUrl("https://update.voiceapp.example/dbplay/app/index.php?i=6&c=entry&m=db_play"))
                .request(new RequestVersionListener() {
                    // Fires for a failed request only; a reply with no newer version returns null
                    // below and triggers neither listener method.
                    @Override
                    public void onRequestVersionFailure(String message) {
                        if (mListener != null) {
                            mListener.onUpdateFail();
                        }
                    }

                    @Override
                    @Nullable
                    public com.allenliu.versionchecklib.v2.builder.UIData onRequestVersionSuccess(String result) {
                        try {
                            LogUtil.i("updateHelper", "result=" + result);
                            // An empty or malformed result leads to an exception or a null entity
                            // whose field access throws; the catch below logs it and the method
                            // returns null.
                            UpdateEntity entity = GsonUtils.createGson().fromJson(result, UpdateEntity.class);
                            Boolean need = NeedUpdata(entity.lastest_version, MyApplication.application);
                            if (need) {
                                // Per the field comment, 1 means forced. That branch installs an
                                // empty force listener; the other branch clears the force and
                                // install listeners and turns the notification and downloading
                                // dialog back on, undoing what an earlier forced reply on this
                                // shared builder set.
                                if (entity.need_update == 1) {//强制更新
                                    //强制升级监听
                                    builder.setForceUpdateListener(new ForceUpdateListener() {
                                        @Override
                                        public void onShouldForceUpdate() {
                                        }
                                    });
                                } else {//不强制更新
                                    builder.setForceUpdateListener((ForceUpdateListener) null);
                                    builder.setCustomInstallListener((com.allenliu.versionchecklib.v2.callback.CustomInstallListener) null);
                                    builder.setShowNotification(true);
                                    builder.setShowDownloadingDialog(true);
                                }
                                // The content text is fixed here; UpdateVersionDialog ignores it
                                // and builds its list from the entity's update_content instead.
                                com.allenliu.versionchecklib.v2.builder.UIData versionData = com.allenliu.versionchecklib.v2.builder.UIData.create()
                                        .setTitle("版本更新")
                                        .setContent("APP功能更新;bug修复")//版本描述
                                        .setDownloadUrl(entity.gourl);
                                // The key "versionBean" must match the key the dialogs read with
                                // getParcelable.
                                versionData.getVersionBundle().putParcelable("versionBean", entity);
                                return versionData;
                            }
                            return null;

                        } catch (Exception e) {
                            LogUtil.e("updateHelper", "error=" + e.getMessage());
                        }
                        return null;
                    }
                });

        builder.setApkName("app_update");
        // The APK is saved as app_update in the app cache directory, so the path changes with the
        // package and nothing outside the app can write there.
        builder.setDownloadAPKPath(MyApplication.application.getCacheDir().getAbsolutePath() + "/");
        builder.setNotificationBuilder(createCustomNotification());
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.setCustomDownloadingDialogListener(createCustomDownloadingDialog());
        // Only the end of a download is reported; per-step progress goes to the downloading dialog
        // through updateUI.
        builder.setApkDownloadListener(new com.allenliu.versionchecklib.callback.APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        if (mListener != null) {
                            mListener.onUpdateSuccess();
                        }
                    }

                    @Override
                    public void onDownloadFail() {
                        if (mListener != null) {
                            mListener.onUpdateFail();
                        }
                    }
                });
    }

    /**
     * @return 判断是否需要更新
     */
    public static boolean NeedUpdata(String updata, Context context) {
        // Returns true only when the server version contains a dot and is numerically higher. A
        // null, empty or dotless string returns false, and so does any part that does not parse,
        // such as "1.0-beta" or an installed name of "" or "null", because NumberFormatException
        // is caught. For example, server "2.0" against installed "1.9.5" stops at the first part,
        // 2 > 1, and returns true.
        try {
            String Serviceversion_name = updata;
            if (Serviceversion_name != null) {
                if (!TextUtils.isEmpty(Serviceversion_name) && Serviceversion_name.contains(".")) {
                    String[] version = Serviceversion_name.split("\\.");
                    String version_name = getVersionName(context);

                    String[] Uversion = version_name.split("\\.");

                    // Compared part by part, a missing part counting as 0, so 1.1.10 is newer
                    // than 1.1.2 and 1.0.10 is older.
                    for (int i = 0; i < Math.max(version.length, Uversion.length); i++) {
                        int server = i < version.length ? Integer.parseInt(version[i]) : 0;
                        int mine = i < Uversion.length ? Integer.parseInt(Uversion[i]) : 0;
                        if (server != mine) {
                            // When every part is equal, for example "1.2" against "1.2.0", the
                            // loop ends without returning and the method gives false.
                            return server > mine;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a new UpdateVersionDialog for each offer, filled from the UIData the reply callback
     * returned.
     */
    private com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener createCustomDialogOne() {
        return new com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener() {

            @Override
            public Dialog getCustomVersionDialog(Context context, com.allenliu.versionchecklib.v2.builder.UIData versionBundle) {
                UpdateVersionDialog baseDialog = new UpdateVersionDialog(context);
                baseDialog.setData(versionBundle);
                return baseDialog;

            }
        };

    }


    /**
     * The progress value is ignored at creation; updateUI sets it later. That cast only works
     * because this listener is what creates the dialog.
     */
    private CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, com.allenliu.versionchecklib.v2.builder.UIData versionBundle) {
                UpdateLoadingDialog baseDialog = new UpdateLoadingDialog(context);
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, com.allenliu.versionchecklib.v2.builder.UIData versionBundle) {
                ((UpdateLoadingDialog) dialog).updateProgress(progress);
            }
        };
    }

    /**
     * The title is fixed text, and the body text comes from a string resource, so it can be
     * translated.
     */
    private com.allenliu.versionchecklib.v2.builder.NotificationBuilder createCustomNotification() {
        return com.allenliu.versionchecklib.v2.builder.NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_launcher)
                .setTicker("custom_ticker")
                .setContentTitle("皮皮语音")
                .setContentText(MyApplication.application.getString(R.string.custom_content_text));
    }


    /**
     * Returns "" if the package lookup fails; a null versionName becomes the string "null".
     * NeedUpdata treats both as no update.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager mpackage = context.getPackageManager();
        try {
            PackageInfo info = mpackage.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Starts the request set up in the constructor; the context is passed on to the library for
     * its dialogs.
     */
    public void executeRequest(Context context) {
        builder.executeMission(context);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        isAutoUpdate = autoUpdate;
    }

    /**
     * onUpdateSuccess fires only when the APK download finishes. onUpdateFail fires when either
     * the version request or the download fails.
     */
    public interface OnUpdateListener {
        void onUpdateSuccess();

        void onUpdateFail();
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.mListener = listener;
    }

    public void setUpdateShowSpecial(boolean showSpecial) {
        isShowSpecial = showSpecial;
    }
}
