/*
 * Opens the ShareSDK one-key share panel for either the app itself, with fixed text and a bundled
 * icon, or an ad whose share details are fetched from the server by id. share chooses between the
 * two. Both paths end in showShare, which copies ShareInfo's name, content, URL and image path
 * onto the panel.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.javaBean.ShareInfo;
import com.synoza.pipi91.Utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareUtils2 {
    private static String getShareIconPath() {
        // The icon is written to share_icon.jpg in the share directory only the first time and
        // reused after that; any failure is logged and null is returned, so the share then has no
        // image path.
        try {
            File f = new File(FileUtils.getShareDir(), "share_icon.jpg");
            if (f.exists()) {
                return f.getAbsolutePath();
            }
            Bitmap src = BitmapFactory.decodeResource(MyApplication.application.getResources(),
                    R.drawable.share_icon);
            f = new File(FileUtils.getShareDir(), "share_icon.jpg");
            FileOutputStream fos = new FileOutputStream(f);
            src.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享APP
     *
     * @param context
     */
    public static void shareApp(Context context) {
        // ShareInfo is filled by hand here, and its image is the cached local icon file.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setName("我正在皮皮语音的房间等你！");
        shareInfo.setContent("快来愉快一起玩耍吧。  深情不如久伴，快来皮皮用声音交朋友吧 ");
        shareInfo.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.synoza.pipi91");
        shareInfo.setImage(getShareIconPath());
        showShare(context, shareInfo);
    }
    /**
     * 显示分享窗口
     * @param shareInfo 分享信息
     */
    public static void showShare(Context context, ShareInfo shareInfo){
        OnekeyShare oks = new OnekeyShare();
        // The URL is used for the title link, the shared link and the site link, and the site name
        // comes from the app's label.
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shareInfo.getName());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareInfo.getUrl());
        oks.setText(shareInfo.getContent());
        // imagePath是图片的本地路径
        oks.setImagePath(shareInfo.getImage());
        oks.setUrl(shareInfo.getUrl());
        // site是分享此内容的网站名称
        oks.setSite(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareInfo.getUrl());

        // All three result callbacks are empty, so success, error and cancel are not reported
        // anywhere.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Without an ad id it shares the app, with one the ad.
     */
    public static void share(Context context, String id) {
        // A null or empty id shares the app; anything else is treated as an ad id.
        if (id == null || id.isEmpty()) {
            shareApp(context);
        } else {
            shareAdById(context, id);
        }
    }

    /**
     * 通过id分享广告
     */
    public static void shareAdById(final Context context, String id){
        // The loading dialog is shown before the request and dismissed in onResultOk, after the
        // response is parsed into ShareInfo and the panel is opened.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.showLoading();
        ApiClient.createRequest("share_ad")
                .addParam("id", new String[]{id})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String jsonString) {
                        //分享
                        ShareInfo shareInfo = JsonParser.fromJson2(jsonString, ShareInfo.class);
                        ShareUtils2.showShare(context, shareInfo);
                        dialog.dismiss();
                    }
                });
    }
}
