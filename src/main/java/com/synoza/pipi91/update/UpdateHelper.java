package com.synoza.pipi91.update;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.allenliu.versionchecklib.core.a.c_2;
import com.allenliu.versionchecklib.core.a.d;
import com.allenliu.versionchecklib.v2.a.a_2;
import com.allenliu.versionchecklib.v2.b.b_2;
import com.allenliu.versionchecklib.v2.b.e;
import com.allenliu.versionchecklib.v2.b.f;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.update.dialog.UpdateLoadingDialog;
import com.synoza.pipi91.update.dialog.UpdateVersionDialog;

import java.io.File;

public class UpdateHelper {
    private OnUpdateListener mListener;
    private boolean isShowSpecial;
    private boolean isAutoUpdate = false;
    public a_2 builder;


    public UpdateHelper() {
        c_2 requestParams = new c_2();
        requestParams.put("user_id", CommonUtils.getUserId(MyApplication.application));
        requestParams.put("token", CommonUtils.getToken(MyApplication.application));


        //http请求接口参数传递
        d requestMethod = new d();
        requestMethod.put("do", "appversioncheck");
        requestMethod.put("version", getVersionName(MyApplication.application));
        requestMethod.put("os_type", 2);

        builder = com.allenliu.versionchecklib.v2.a_2.a()
                .b()
                .a(requestParams)
                .a(com.allenliu.versionchecklib.core.a.e.POST)
                .a(requestMethod)
                .a("https://update.voiceapp.example/dbplay/app/index.php?i=6&c=entry&m=db_play")
                .a(new f() {
                    @Override
                    public void onRequestVersionFailure(String message) {
                        if (mListener != null) {
                            mListener.onUpdateFail();
                        }
                    }

                    @Override
                    @Nullable
                    public com.allenliu.versionchecklib.v2.a.d onRequestVersionSuccess(String result) {
                        try {
                            LogUtil.i("updateHelper", "result=" + result);
                            UpdateEntity entity = GsonUtils.createGson().fromJson(result, UpdateEntity.class);
                            Boolean need = NeedUpdata(entity.lastest_version, MyApplication.application);
                            if (need) {
                                if (entity.need_update == 1) {//强制更新
                                    //强制升级监听
                                    builder.a(new e() {
                                        @Override
                                        public void onShouldForceUpdate() {
                                        }
                                    });
                                } else {//不强制更新
                                    builder.a((e) null);
                                    builder.a((com.allenliu.versionchecklib.v2.b.c_2) null);
                                    builder.b(true);
                                    builder.a(true);
                                }
                                com.allenliu.versionchecklib.v2.a.d versionData = com.allenliu.versionchecklib.v2.a.d.a()
                                        .b("版本更新")
                                        .c("APP功能更新;bug修复")//版本描述
                                        .a(entity.gourl);
                                versionData.e().putParcelable("versionBean", entity);
                                return versionData;
                            }
                            return null;

                        } catch (Exception e) {
                            LogUtil.e("updateHelper", "error=" + e.getMessage());
                        }
                        return null;
                    }
                });

        builder.a("app_update");
        builder.b(MyApplication.application.getCacheDir().getAbsolutePath() + "/");
        builder.a(createCustomNotification());
        builder.a(createCustomDialogOne());
        builder.a(createCustomDownloadingDialog());
        builder.a(new com.allenliu.versionchecklib.a.a_2() {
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
        try {
            String Serviceversion_name = updata;
            if (Serviceversion_name != null) {
                if (!TextUtils.isEmpty(Serviceversion_name) && Serviceversion_name.contains(".")) {
                    int version = Integer.parseInt(Serviceversion_name.replace(".", ""));
                    String version_name = getVersionName(context);

                    int Uversion = Integer.parseInt(version_name.replace(".", ""));

                    if (version > Uversion) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private com.allenliu.versionchecklib.v2.b.d createCustomDialogOne() {
        return new com.allenliu.versionchecklib.v2.b.d() {

            @Override
            public Dialog getCustomVersionDialog(Context context, com.allenliu.versionchecklib.v2.a.d versionBundle) {
                UpdateVersionDialog baseDialog = new UpdateVersionDialog(context);
                baseDialog.setData(versionBundle);
                return baseDialog;

            }
        };

    }


    private b_2 createCustomDownloadingDialog() {
        return new b_2() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, com.allenliu.versionchecklib.v2.a.d versionBundle) {
                UpdateLoadingDialog baseDialog = new UpdateLoadingDialog(context);
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, com.allenliu.versionchecklib.v2.a.d versionBundle) {
                ((UpdateLoadingDialog) dialog).updateProgress(progress);
            }
        };
    }

    private com.allenliu.versionchecklib.v2.a.b_2 createCustomNotification() {
        return com.allenliu.versionchecklib.v2.a.b_2.a()
                .a(true)
                .a(R.mipmap.ic_launcher)
                .b("custom_ticker")
                .a("皮皮语音")
                .c(MyApplication.application.getString(R.string.custom_content_text));
    }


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


    public void executeRequest(Context context) {
        builder.a(context);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        isAutoUpdate = autoUpdate;
    }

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
