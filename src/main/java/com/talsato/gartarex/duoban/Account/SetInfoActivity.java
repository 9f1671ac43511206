/*
 * Collects the second registration step (avatar, nickname, sex and birthday), then registers the
 * account and logs straight in. onCreate reads the mobile, password, code and third-party ids from
 * the launching Intent and binds the views through showFloatView, which also loads a default
 * avatar into avatarBytes. When an openid and a WeChat access token exist, initFloatWindow
 * prefills the nickname, avatar and sex from the WeChat user-info endpoint. Photo picks come back
 * through onActivityResult as a picker result followed by a crop result. The finish button runs
 * onRoomClosed, which validates and posts the registration; on success login2 posts a login whose
 * callback caches the tokens, logs into the IM service and opens the main screen.
 */
package com.talsato.gartarex.duoban.Account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.okhttp.Request;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.AppConstants;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ClearIconBinder;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.javaBean.WxInfoResult;
import com.talsato.gartarex.duoban.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SetInfoActivity extends ModelToolbarActivity implements View.OnClickListener {

    private ShapeImageView avatarImage;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private TextView sexText;
    private TextView birthdayText;
    private EditText nameEdit;
    private ImageView nameDelete;
    private Button finishButton;
    /**
     * Dismissed when the login fails and cancelled and cleared in onDestroy.
     */
    LoadingDialog loadingDialog;

    /**
     * Both stay empty unless the launching Intent carries them; they are sent as openid and
     * union_id with the registration, and a non-empty openId turns on the WeChat prefill.
     */
    String openId = "";
    String unionId = "";
    /**
     * 注册方式
     */
    private String registerType = "";

    /**
     * JPush registration id, read at the end of onCreate and read again in login2 if it is empty.
     */
    String pushId;
    /**
     * Encoded image sent as the avatar param. The default drawable, the WeChat head image and the
     * cropped photo all assign it, so it holds whichever result arrived last; a null or empty
     * value blocks registration.
     */
    private byte[] avatarBytes;
    private String mobile;
    private String password;
    private String verifyCode;
    /**
     * Only the first path is used.
     */
    private ArrayList<String> selectedPhotos;


    //获取第三方用户信息
    private void initFloatWindow() {
        // Uses the static WXEntryActivity.accessToken together with openId; onCreate calls this
        // only when both are non-empty.
        String wxInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + WXEntryActivity.accessToken + "&openid=" + openId;
        HttpClient.getInstance().newRequest().url(wxInfoUrl).get(new HttpClient.Callback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject josinobj = new JSONObject(json);
                    // A response carrying errcode is treated as an error and leaves the form
                    // untouched; otherwise the whole body is mapped onto WxInfoResult.
                    if (!josinobj.has("errcode")) {
                        WxInfoResult wxInfoResult = new Gson().fromJson(json, WxInfoResult.class);
                        nameEdit.setText(wxInfoResult.getNickname());
                        // The head image is decoded to bytes so it can be uploaded as the avatar,
                        // and those same bytes are then loaded again for display; while loading,
                        // or on failure or clear, the default face is shown.
                        Glide.with(context).load(wxInfoResult.getHeadimgurl()).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                            @Override
                            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                avatarBytes = resource;
                                Glide.with(context).load(avatarBytes).into(avatarImage);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                avatarImage.setImageResource(R.drawable.default_face_man);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                avatarImage.setImageResource(R.drawable.default_face_man);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                super.onLoadCleared(placeholder);
                                avatarImage.setImageResource(R.drawable.default_face_man);
                            }
                        });
                        // Sex 1 shows 男 and any other value shows 女; onRoomClosed turns this text
                        // back into 1 or 2.
                        sexText.setText(wxInfoResult.getSex() == 1 ? "男" : "女");
                    }
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
                LogUtil.d(json);
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }

    /**
     * Finds the form views, routes their clicks to onClick and ties the clear icon to the name
     * field.
     */
    private void showFloatView() {
        avatarImage = (ShapeImageView) findViewById(R.id.register_headImg);
        sexLayout = (RelativeLayout) findViewById(R.id.registerSetInfoSexLay);
        birthdayLayout = (RelativeLayout) findViewById(R.id.registerSetInfoBirthdayLay);
        sexText = (TextView) findViewById(R.id.registerSex);
        birthdayText = (TextView) findViewById(R.id.registerBirthday);

        nameEdit = (EditText) findViewById(R.id.registerName);
        nameDelete = (ImageView) findViewById(R.id.registerNameDelete);
        finishButton = (Button) findViewById(R.id.register_finish);

        ClearIconBinder.bindClearIcon(nameEdit, nameDelete);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        nameDelete.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // Encodes the default face drawable to bytes so that avatarBytes is filled even if the
        // user never picks a photo. The load is asynchronous, so it can land after, and replace, a
        // WeChat image.
        Glide.with(context).load(R.drawable.default_face_man).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                avatarBytes = resource;
                Glide.with(context).load(avatarBytes).into(avatarImage);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                avatarImage.setImageResource(R.drawable.default_face_man);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                avatarImage.setImageResource(R.drawable.default_face_man);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                avatarImage.setImageResource(R.drawable.default_face_man);
            }
        });
    }

    /**
     * Validates the form and posts the registration; on success it chains into login2.
     */
    private void onRoomClosed() {
        String name = nameEdit.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String birth = birthdayText.getText().toString().trim();

        // The avatar is checked first, so a missing avatar is reported before any empty text
        // field.
        if (avatarBytes == null || avatarBytes.length == 0) {
            LogUtil.toast(context, "请选择头像");
            return;
        }
        if (CommonUtils.anyEmpty(name, sex, birth)) {
            LogUtil.toast(context, "请完整输入信息");
            return;
        }
        // 男 becomes 1 and 女 becomes 2; any other text leaves 0.
        int resultSex = 0;
        if (sex.equals("男"))
            resultSex = 1;
        else if (sex.equals("女"))
            resultSex = 2;
        // The password passes through CommonUtils.signString here and again in login2, so the
        // registered and the login values match.
        String signString = CommonUtils.signString(password);
        ApiClient.createRequest("appregistar").param("step", "secound")
                .param("mobile", mobile).param("nickname", name).param("sex", resultSex)
                .param("password", signString)
                .param("birthday", birth)
                .param("avatar", avatarBytes)
                .param("openid", openId).param("union_id", unionId)
                .param("app_id", WXEntryActivity.appId).param("code", verifyCode)
                .param("from_where", "default_channel")
                .param("type", registerType)
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String json) {
                        LogUtil.toast(context, "注册成功");
                        // Logs in at once with the same mobile and password; this activity stays
                        // open.
                        login2();
                    }

                    @Override
                    public void onResultFault(String resultCode, String message) {
                        super.onResultFault(resultCode, message);
                        LogUtil.toast(context, message);
                    }
                });
    }


    private void login2() {
        // Re-reads the registration id in case it was empty when onCreate ran.
        if (pushId.isEmpty()) {
            pushId = JPushInterface.getRegistrationID(context);
        }
        ApiClient.createRequest("applogin").param("mobile", mobile)
                .param("password", CommonUtils.signString(password))
                .param("push_id", pushId)
                .param("from_where", "default_channel")
                .send(loginCallback);
    }

    /**
     * Kept as a field so login2 can hand the same callback to send.
     */
    ApiClient.ApiCallback loginCallback = new ApiClient.ApiCallback() {
        @Override
        public void onResultOk(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // All four keys are read before anything is cached, so a missing key throws before
                // any write and leaves only a stack trace, with no navigation.
                String id = jsonObject.getString("id");
                String token = jsonObject.getString("token");
                String im_token = jsonObject.getString("talk_token");
                String vc_token = jsonObject.getString("vc_token");

                LocalCache.getInstance(context).put("isLogin", true);
                LocalCache.getInstance(context).put("id", id);
                LocalCache.getInstance(context).put("token", token);
                LocalCache.getInstance(context).put("im_token", im_token);
                LocalCache.getInstance(context).put("vc_token", vc_token);

                // The IM account is the user id and its token is vc_token; the callback is null,
                // so the IM login result is not checked.
                loginIm(id, vc_token);
                Intent mainF = new Intent(context, MainActivity.class);
                LogUtil.toast(context, "登录成功");
                // Starts LoginActivity with MainActivity on top of it, so pressing back from the
                // main screen lands on the login screen.
                startActivities(new Intent[]{new Intent(context, LoginActivity.class), mainF});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResultFinish(String json) {
            super.onResultFinish(json);
            LogUtil.d("onResultFinish  " + json);
        }

        @Override
        public void onResultFault(String resultCode, String message) {
            super.onResultFault(resultCode, message);
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // Every fault dismisses the dialog, but a result code of "440" shows no toast.
            if (!resultCode.equals("440"))
                LogUtil.toast(context, message);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerSetInfoSexLay:
                showSexPicker();
                break;
            case R.id.registerSetInfoBirthdayLay:
                showDatePicker();
                break;
            case R.id.registerNameDelete:
                nameEdit.setText("");
                break;
            case R.id.register_finish:
                onRoomClosed();
                break;
            case R.id.register_headImg:
                // The chosen photo comes back through onActivityResult.
                CommonUtils.pickSinglePhoto(this);
                break;
        }
    }

    /**
     * 选择图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picked, crop it next
        if (requestCode == 233 && resultCode == RESULT_OK) {
            if (data != null) {
                selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    return;
                }
                // Crops the first selected file to a 1:1 aspect at 512 by 512 into
                // AppConstants.tempPhotoUri, which the next branch reads back.
                ImageUtil.cropImage(this, ImageUtil.getUriForFile(context, new File(selectedPhotos.get(0))), 1, 1, 512, 512, AppConstants.tempPhotoUri);
            }
        }
        // 14587: cropped image is ready
        if (requestCode == 14587 && data != null) {
            Bitmap bm = ImageUtil.decodeFile(context, AppConstants.tempPhotoUri);
            if (null == bm) {
                return;
            }
            avatarImage.setImageBitmap(bm);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 50.
            bm.compress(Bitmap.CompressFormat.PNG, 50, os);
            avatarBytes = os.toByteArray();

            // The temp file is cleared only after its bytes are copied into avatarBytes.
            ImageUtil.clearTempFile(AppConstants.tempPhotoUri);
        }
    }

    /**
     * 选择生日
     */
    private void showDatePicker() {
        DialogHelper.showDatePickerDialog(context, new DialogHelper.SelectionCallback() {
            @Override
            public void onSelected(String date) {
                long currentTimeMillis = new Date().getTime();
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                long time = 0;
                try {
                    // If the string does not parse, time stays 0, which is never later than now,
                    // so the text is accepted as given.
                    time = sdFormat.parse(date).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A date after the current moment is rejected. For example, a date one day ahead
                // parses to a larger millisecond value than now.
                if (time > currentTimeMillis) {
                    LogUtil.toast(context, "您选择的时间有误,请重新选择");
                    return;
                }
                birthdayText.setText(date);
            }
        });
    }

    /**
     * 选择性别
     */
    private void showSexPicker() {
        DialogHelper.showGenderDialog(context, new DialogHelper.SelectionCallback() {
            @Override
            public void onSelected(String gender) {
                // The dialog's string is shown as is; only 男 and 女 map to a sex code at submit.
                sexText.setText(gender);
            }
        });
    }

    public void loginIm(String account, String token) {
        LoginInfo info = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setTitle(R.string.register_title3);
        setupActionBar();
        loadingDialog = new LoadingDialog(context);
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("pwd");
        verifyCode = getIntent().getStringExtra("code");
        // Null extras become empty strings so that the isEmpty checks and the request params work
        // with them; mobile, pwd and code are not defaulted.
        registerType = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
        openId = getIntent().getStringExtra("openid") == null ? "" : getIntent().getStringExtra("openid");
        unionId = getIntent().getStringExtra("union_id") == null ? "" : getIntent().getStringExtra("union_id");

        //头像、昵称、生日、性别
        showFloatView();
        //微信授权登陆
        if (!openId.isEmpty() && !WXEntryActivity.accessToken.isEmpty()) {
            initFloatWindow();
        }
        // Read after the form is set up; login2 tries again if this is empty.
        pushId = JPushInterface.getRegistrationID(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
