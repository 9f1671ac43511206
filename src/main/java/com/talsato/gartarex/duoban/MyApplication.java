/*
 * Works as the application delegate run by the Tinker entry class. When the base context attaches,
 * it installs multidex and then the Bugly/Tinker hotfix support. onCreate stores the application
 * in a static field, then starts push, two IM SDKs, RTC, Stetho, Umeng analytics, Logger, the
 * crash handler, MobSDK and Bugly in a fixed order, and logs how long that took. Static helpers
 * post Runnables through one shared Handler, or start a bare thread.
 */
package com.talsato.gartarex.duoban;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.mob.MobSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.logupload.CrashHandler;
import com.synoza.pipi91.logupload.LogDiskStrategy;

import io.rong.imkit.RongIM;

public class MyApplication extends DefaultApplicationLike {

    /**
     * Null until onCreate runs. After that it holds the real Application, not this delegate.
     */
    public static Context application;
    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Registers two Logger adapters, so each Logger call goes both to logcat and to disk, under
     * the same tag. The logcat format shows thread info and four stack frames, skipping the seven
     * nearest frames.
     */
    private void initLogger(){
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(4)
                .methodOffset(7)
                .tag("synoza")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        LogDiskStrategy strategy = LogDiskStrategy.newBuilder().tag("synoza").build();
        Logger.addLogAdapter(new DiskLogAdapter(strategy));
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // Runs before onCreate. Multidex is installed right after the base context attaches, and
        // before Tinker, so classes in secondary dex files can load during the steps that follow.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void initUmengSDK(){
        UMConfigure.init(getApplication(),"YOUR_UMENG_APP_KEY","default_channel", UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // A session stays open if the app comes back within 1000 × 60 × 2 = 120000 ms, which is
        // two minutes.
        MobclickAgent.setSessionContinueMillis(1000L*60L*2L);
    }

    /**
     * Builds NIM auto-login credentials from the stored user id and the vc_token preference. If
     * the id is empty or the token is absent, it returns null. getUserId must not return null, or
     * isEmpty throws.
     */
    private LoginInfo loginInfo(){
        String account = CommonUtils.getUserId(getApplication());
        String token =LocalCache.getInstance(getApplication()).getPreferences().getString("vc_token",null);
        if(!account.isEmpty()&&token!=null)
            return new LoginInfo(account,token);
        else{
            return null;
        }
    }
    private SDKOptions options(){
        // The SDK storage root is a folder named after the package, under external storage.
        String demoCacheFolder = Environment.getExternalStorageDirectory() + "/" + getApplication().getPackageName();
        SDKOptions options=new SDKOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = GuideActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;
        options.appKey = "YOUR_NIM_APP_KEY";
        options.sdkStorageRootPath = demoCacheFolder;
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        return options;
    }

    /**
     * Created when the class loads, so it is bound to that thread's looper. The three post and
     * remove helpers all share it, and removiewHandler cancels pending runs of that Runnable on
     * this Handler.
     */
    private static Handler mHandler=new Handler();

    public static void postDelay(Runnable r,long delayMillis){
        mHandler.postDelayed(r,delayMillis);
    }

    public static void postMainThread(Runnable r){
        mHandler.post(r);
    }

    public static void removiewHandler(Runnable r){
        mHandler.removeCallbacks(r);
    }

    /**
     * Each call starts a new unpooled thread, so the Runnable runs off the Handler's looper.
     */
    public static void postNewThread(Runnable r){
        new Thread(r).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time for the startup duration logged at the end of onCreate.
        long start=System.currentTimeMillis();
        // Set before any SDK init, so later code can read the static field.
        application=getApplication();
        JPushInterface.setDebugMode(true);

        JPushInterface.init(getApplication());
        LogUtil.setLevel(0);
        RongIM.init(getApplication());
        // loginInfo and options are evaluated here, so stored credentials are read once, at
        // startup.
        NIMClient.init(getApplication(),loginInfo(),options());
        RtcEngineHolder.INSTANCE.init(getApplication());
        Stetho.initializeWithDefaults(getApplication());

        if(Build.VERSION.SDK_INT>=18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            builder.detectFileUriExposure();
        }

        initUmengSDK();
        initLogger();
        CrashHandler.getInstance().init(getApplication());
        MobSDK.init(getApplication());
        Bugly.init(getApplication(),"YOUR_BUGLY_APP_ID",false);
        // Logs the milliseconds spent on everything from JPush setup through Bugly.
        Log.d("MyApp","start dur="+(System.currentTimeMillis()-start));
    }
}
