/*
 * Displays the user's profile and sends each row to its editor. onCreate binds the rows
 * (showFloatView) and then fetches the profile from "appuserinfo" (onRoomClosed); that call's
 * success callback stores personalInfo and fills the rows through showPersonalInfo. Taps go
 * through onClick: text fields open ModifyTextInfoActivity, age and constellation open a date
 * picker, mobile opens ModifyMobileActivity, and the avatar passes a camera-permission check woven
 * by AspectJ. Changes are posted to "appinfoedit", and onActivityResult refetches the whole
 * profile after a successful result, so the rows follow the server.
 */
package com.talsato.gartarex.duoban.MyFragment.PersonalInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.AppConstants;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.talsato.gartarex.duoban.javaBean.PersonalInfo;
import com.sky.common.aop.permission.AspectManager;
import com.sky.common.aop.permission.NeedPermission;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends ModelToolbarActivity implements View.OnClickListener {

    /**
     * Join point descriptions built by initStaticParts when the class loads. a() and
     * onRequestPermissionsResult pass them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart modifyImgStaticPart;
    /**
     * Holds the NeedPermission annotation of a() after the first reflective lookup, so later taps
     * skip reflection.
     */
    private static Annotation modifyImgAnnotation;
    private static JoinPoint.StaticPart requestPermissionsStaticPart;

    private ShapeImageView headImg;
    private RelativeLayout headImgLay;
    private TextLay nameLay;
    private TextLay sexLay;
    private TextLay ageLay;
    private TextLay signLay;
    private TextLay mobileLay;
    private TextLay yyLay;
    private TextLay qqLay;
    private TextLay weightLay;
    private TextLay heightLay;
    private TextLay starLay;
    private TextLay jobLay;
    private TextLay schoolLay;
    private TextLay hobbyLay;

    /**
     * Null until the first "appuserinfo" reply is parsed; onClick ignores every tap while it is
     * null. Each reload replaces the whole object.
     */
    private PersonalInfo personalInfo;
    /**
     * Paths returned with request code 233; only the first entry is cropped.
     */
    private ArrayList<String> selectedPhotos;

    static {
        // Runs once when the class loads, before any instance exists, so the static parts are
        // ready before a() or onRequestPermissionsResult use them.
        initStaticParts();
    }

    /**
     * Packs the extras that ModifyTextInfoActivity reads in onCreate. position indexes that
     * activity's keys array, so it chooses which field is posted. The reply comes back under
     * request code 26214; onActivityResult doesn't test for that value, and its generic RESULT_OK
     * branch reloads the profile.
     */
    private void openEditor(int position, String title, String hint, int max, int min, int inputType) {
        Intent intent = new Intent(context, ModifyTextInfoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        intent.putExtra("maxNum", max);
        intent.putExtra("minNum", min);
        intent.putExtra("inputType", inputType);
        startActivityForResult(intent, 26214);
    }

    // 由 AspectJ 织入: 在权限切面检查通过后执行
    static final void startCamera(MyInfoActivity activity, JoinPoint joinPoint) {
        // Called from StartCameraClosure.run with the activity captured in a(). The photo chosen
        // here comes back through onActivityResult.
        CommonUtils.pickSinglePhoto(activity);
    }

    // 上传裁剪后的头像图片数据
    private void uploadAvatar(final byte[] b) {
        // Sends the JPEG bytes as the "avatar" file. On success the profile is refetched so the
        // row shows the server's avatar. On a fault, assistMsg is toasted and the local preview
        // stays.
        ApiClient.createUserRequest("appinfoedit", context)
                .addParam("type", new String[]{"avatar"})
                .addFile("avatar", new byte[][]{b})
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String fault, String assistMsg) {
                        super.onResultFault(fault, assistMsg);
                        LogUtil.toast(context, assistMsg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        JSONObject json;

                        try {
                            json = new JSONObject(result);

                            LogUtil.toast(context, json.getString("info"));

                            onRoomClosed();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Looks up and titles every row and sends every tap, the avatar container included, to
     * onClick. It must run before showPersonalInfo, which writes into these fields.
     */
    private void showFloatView() {

        headImg = (ShapeImageView) findViewById(R.id.myInfo_headImg);
        headImgLay = (RelativeLayout) findViewById(R.id.myInfo_headImgLay);

        nameLay = (TextLay) findViewById(R.id.myInfo_name);
        sexLay = (TextLay) findViewById(R.id.myInfo_sex);
        ageLay = (TextLay) findViewById(R.id.myInfo_age);
        signLay = (TextLay) findViewById(R.id.myInfo_sign);
        mobileLay = (TextLay) findViewById(R.id.myInfo_mobile);

        yyLay = (TextLay) findViewById(R.id.myInfo_yy);
        qqLay = (TextLay) findViewById(R.id.myInfo_qq);
        weightLay = (TextLay) findViewById(R.id.myInfo_weight);
        heightLay = (TextLay) findViewById(R.id.myInfo_height);
        starLay = (TextLay) findViewById(R.id.myInfo_star);
        jobLay = (TextLay) findViewById(R.id.myInfo_job);
        schoolLay = (TextLay) findViewById(R.id.myInfo_school);
        hobbyLay = (TextLay) findViewById(R.id.myInfo_hobby);

        nameLay.setTitle(getString(R.string.myInfo_name));
        sexLay.setTitle(getString(R.string.myInfo_sex));
        ageLay.setTitle(getString(R.string.myInfo_age));
        signLay.setTitle(getString(R.string.myInfo_sign));
        mobileLay.setTitle(getString(R.string.myInfo_mobile));
        yyLay.setTitle(getString(R.string.myInfo_yy));
        qqLay.setTitle(getString(R.string.myInfo_qq));
        weightLay.setTitle(getString(R.string.myInfo_weight));
        heightLay.setTitle(getString(R.string.myInfo_height));
        starLay.setTitle(getString(R.string.myInfo_star));
        jobLay.setTitle(getString(R.string.myInfo_job));
        schoolLay.setTitle(getString(R.string.myInfo_school));
        hobbyLay.setTitle(getString(R.string.myInfo_hobby));

        headImgLay.setOnClickListener(this);

        nameLay.setOnClickListener(this);
        sexLay.setOnClickListener(this);
        ageLay.setOnClickListener(this);
        signLay.setOnClickListener(this);
        mobileLay.setOnClickListener(this);

        yyLay.setOnClickListener(this);
        qqLay.setOnClickListener(this);
        weightLay.setOnClickListener(this);
        heightLay.setOnClickListener(this);
        starLay.setOnClickListener(this);
        jobLay.setOnClickListener(this);
        schoolLay.setOnClickListener(this);
        hobbyLay.setOnClickListener(this);
    }

    /**
     * Posts the birthday, then, without waiting, posts the constellation derived from the same
     * date as a second request. Each success callback updates only its own row, and a
     * constellation fault shows no toast.
     */
    private void uploadBirthday(final String s) {
        ApiClient.createUserRequest("appinfoedit", context)
                .addParam("type", new String[]{"birthday"})
                .addParam("birthday", new String[]{s})
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String fault, String assistMsg) {
                        super.onResultFault(fault, assistMsg);
                        LogUtil.toast(context, assistMsg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        JSONObject json;

                        try {
                            json = new JSONObject(result);

                            LogUtil.toast(context, json.getString("info"));
                            // Age is recomputed from the sent date s, not read back from the
                            // reply.
                            ageLay.setContent(String.valueOf(CommonUtils.getAge(s)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        ApiClient.createUserRequest("appinfoedit", context)
                .addParam("type", new String[]{"constellation"})
                .addParam("constellation", new String[]{CommonUtils.getConstellation(s)})
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String fault, String assistMsg) {
                        super.onResultFault(fault, assistMsg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        JSONObject json;

                        try {
                            json = new JSONObject(result);
                            starLay.setContent(CommonUtils.getConstellation(s));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the whole profile from "appuserinfo". Gson parses the reply's "info" field into a
     * new personalInfo, and the rows are redrawn. It runs at start, after an avatar upload and
     * after a RESULT_OK return that carries data.
     */
    private void onRoomClosed() {

        ApiClient.createUserRequest("appuserinfo", context)
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String fault, String assistMsg) {
                        super.onResultFault(fault, assistMsg);
                        LogUtil.toast(context, assistMsg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        JSONObject json;
                        String data;

                        Log.i("Log", "个人信息===" + result);
                        try {
                            json = new JSONObject(result);
                            data = json.getString("info");

                            Gson gson = new Gson();
                            personalInfo = gson.fromJson(data, PersonalInfo.class);

                            showPersonalInfo();

                        } catch (JSONException e) {
                            // A reply that isn't the expected JSON leaves personalInfo and the
                            // rows as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showPersonalInfo() {
        // Gson can yield null, for example for an empty "info" string; the rows are then left
        // untouched.
        if (personalInfo == null) {
            return;
        }

        // Concatenating with "" turns a null avatar into the text "null", so Glide never receives
        // a null reference.
        Glide.with(context).load("" + personalInfo.getAvatar()).into(headImg);

        nameLay.setContent(personalInfo.getNickname());

        // Sex codes map "1" to 男, "2" to 女 and "0" to 保密. Any other value, null included, leaves
        // the row as it was.
        if ("1".equals(personalInfo.getSex())) {
            sexLay.setContent("男");
        }

        if ("2".equals(personalInfo.getSex())) {
            sexLay.setContent("女");
        }

        if ("0".equals(personalInfo.getSex())) {
            sexLay.setContent("保密");
        }

        // Age and constellation both come from the birthday string; neither is read as a field of
        // its own.
        ageLay.setContent(String.valueOf(CommonUtils.getAge(personalInfo.getBirthday())));

        signLay.setContent(personalInfo.getSign());
        mobileLay.setContent(personalInfo.getMobile());

        yyLay.setContent(personalInfo.getYY());
        qqLay.setContent(personalInfo.getQq());

        // Weight and height get a unit only when present: "65" shows as "65kg". A null value
        // leaves the row's earlier text.
        if (personalInfo.getWeight() != null) {
            weightLay.setContent(personalInfo.getWeight() + "kg");
        }

        if (personalInfo.getLongX() != null) {
            heightLay.setContent(personalInfo.getLongX() + "cm");
        }
        starLay.setContent(CommonUtils.getConstellation(personalInfo.getBirthday()));
        jobLay.setContent(personalInfo.getVocation());
        schoolLay.setContent(personalInfo.getSchool());
        hobbyLay.setContent(personalInfo.getInterest());
    }

    /**
     * Opens a date picker. The chosen date is checked, shown at once in the age and constellation
     * rows, and then sent by uploadBirthday, which sets the same rows again on success.
     */
    private void pickBirthday() {
        DialogHelper.showDatePickerDialog(context, new DialogHelper.SelectionCallback() {

            @Override
            public void onSelected(String s) {
                long currentTime = new Date().getTime();
                long timeSelected = 0;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    timeSelected = format.parse(s).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Rejects dates later than now. Picking tomorrow gives a larger millisecond value
                // than currentTime, so a toast appears and nothing is sent.
                if (timeSelected > currentTime) {
                    LogUtil.toast(context, "您选择的时间有误,请重新选择");
                    return;
                }
                ageLay.setContent(String.valueOf(CommonUtils.getAge(s)));
                starLay.setContent(CommonUtils.getConstellation(s));
                Log.i("Log", s);
                uploadBirthday(s);
            }
        });
    }

    // AspectJ 织入的连接点信息
    private static void initStaticParts() {
        // Builds the two static join point descriptions. The parameter types and names in the
        // second signature line up with the three arguments that onRequestPermissionsResult
        // passes.
        Factory factory = new Factory("MyInfoActivity.java", MyInfoActivity.class);
        modifyImgStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "modifyImg", "com.talsato.gartarex.duoban.MyFragment.PersonalInfo.MyInfoActivity", "", "", "",
                        "void"), 227);
        requestPermissionsStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRequestPermissionsResult",
                        "com.talsato.gartarex.duoban.MyFragment.PersonalInfo.MyInfoActivity", "int:[Ljava.lang.String;:[I",
                        "requestCode:permissions:grantResults", "", "void"), 277);
    }

    // 经权限切面检查相机权限后, 通过 StartCameraClosure 执行 startCamera
    @NeedPermission(permission = "android.permission.CAMERA", message = "需要摄像头权限才能拍照")
    public void a() {
        try {
            // Describes this call, with this activity as both the executing object and the target.
            JoinPoint joinPoint = Factory.makeJP(modifyImgStaticPart, this, this);
            AspectManager aspectManager = AspectManager.aspectOf();
            // Order matters: StartCameraClosure.run casts state[0] to the activity and state[1] to
            // the join point.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StartCameraClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = modifyImgAnnotation;
            // Looked up by the name "a". Renaming the method makes getDeclaredMethod throw
            // NoSuchMethodException, which the catch rethrows.
            if (annotation == null) {
                annotation = MyInfoActivity.class.getDeclaredMethod("a").getAnnotation(NeedPermission.class);
                modifyImgAnnotation = annotation;
            }
            // The aspect receives the closure and the annotation. From here the picker opens only
            // through that closure.
            aspectManager.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, leaves a() unchanged through sneakyThrow. The
            // throw keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onClick(View v) {
        // Until the profile has loaded, every tap does nothing, the avatar included.
        if (personalInfo == null) {
            return;
        }

        // Defaults for the editor. Rows that don't reset inputType (YY, QQ, weight, height) open a
        // digits-only editor.
        int postion = 0;
        String hint = "";
        String title = "";
        int max = 0;
        int min = 0;
        int inputType = InputType.TYPE_CLASS_NUMBER;

        switch (v.getId()) {
            case R.id.myInfo_headImgLay:
                a();
                break;
            case R.id.myInfo_name:
                postion = 0;
                // A missing nickname becomes an empty hint, which the editor replaces with its
                // range text "(2-10个字)".
                hint = personalInfo.getNickname() == null ? "" : personalInfo.getNickname();
                title = "昵称";
                min = 2;
                max = 10;
                inputType = InputType.TYPE_CLASS_TEXT;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_sex:
                // Sex can't be changed from here; only a toast is shown.
                LogUtil.toast(context, "性别已确认,请联系后台修改");
                break;
            case R.id.myInfo_age:
            // Both rows come from the birthday, so both open the date picker.
            case R.id.myInfo_star:
                pickBirthday();
                break;
            case R.id.myInfo_sign:
                hint = personalInfo.getSign() == null ? "" : personalInfo.getSign();
                postion = 1;
                title = "签名";
                min = 2;
                max = 20;
                inputType = InputType.TYPE_CLASS_TEXT;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_mobile:
                // Started without a result, so returning from it doesn't trigger the reload in
                // onActivityResult.
                Intent intent = new Intent(this, ModifyMobileActivity.class);
                intent.putExtra("mobile", personalInfo.getMobile());
                startActivity(intent);
                break;
            case R.id.myInfo_yy:
                // A null YY or QQ number reaches the editor as a null hint, which it treats like
                // an empty one.
                hint = personalInfo.getYY();
                // Position 3 selects "yy" in ModifyTextInfoActivity.keys; QQ below uses 2 for
                // "qq".
                postion = 3;
                title = "YY号";
                min = 2;
                max = 15;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_qq:
                postion = 2;
                hint = personalInfo.getQq();
                title = "QQ号";
                min = 2;
                max = 12;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_weight:
                postion = 5;
                // The unit appears only in the hint. With min 2 and max 3, "9" is rejected on save
                // and a fourth digit can't be typed.
                hint = personalInfo.getWeight() == null ? "" : personalInfo.getWeight() + "kg";
                title = "体重";
                min = 2;
                max = 3;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_height:
                // Position 4 is the key "long", which showPersonalInfo displays as the height in
                // cm.
                postion = 4;
                hint = personalInfo.getLongX() == null ? "" : personalInfo.getLongX() + "cm";
                title = "身高";
                min = 2;
                max = 3;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_job:
                postion = 6;
                hint = personalInfo.getVocation() == null ? "" : personalInfo.getVocation();
                title = "职业";
                min = 1;
                max = 10;
                inputType = InputType.TYPE_CLASS_TEXT;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_school:
                postion = 7;
                hint = personalInfo.getSchool() == null ? "" : personalInfo.getSchool();
                title = "学校";
                min = 1;
                max = 10;
                inputType = InputType.TYPE_CLASS_TEXT;
                openEditor(postion, title, hint, max, min, inputType);
                break;
            case R.id.myInfo_hobby:
                postion = 8;
                hint = personalInfo.getInterest() == null ? "" : personalInfo.getInterest();
                title = "兴趣";
                min = 1;
                max = 10;
                inputType = InputType.TYPE_CLASS_TEXT;
                openEditor(postion, title, hint, max, min, inputType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        setTitle(R.string.myInfo);
        setupActionBar();

        // The views must be bound before the load starts, because its callback writes into them.
        showFloatView();
        onRoomClosed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 16 only shows the returned bitmap; nothing is uploaded.
        if (requestCode == 16 && data != null) {
            Bitmap bitmap = ImageUtil.getBitmapFromIntent(context, data);
            headImg.setImageBitmap(bitmap);
        }

        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (selectedPhotos != null && selectedPhotos.size() > 0) {

                // Only the first selected photo is cropped. The crop is written to
                // AppConstants.tempPhotoUri, where the 14587 branch reads it back.
                ImageUtil.cropPhoto(this,
                        ImageUtil.getBitmapFromFile(context, new File(selectedPhotos.get(0))),
                        1,
                        1,
                        512,
                        512,
                        AppConstants.tempPhotoUri);
            }
        }

        if (requestCode == 14587 && data != null) {
            Bitmap bitmap = ImageUtil.getBitmapFromUri(context, AppConstants.tempPhotoUri);

            if (bitmap != null) {
                headImg.setImageBitmap(bitmap);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Sent as JPEG at quality 50. The bytes are copied into memory first, so deleting
                // the temp file right after starting the upload doesn't affect it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                byte[] bitmapData = outputStream.toByteArray();
                uploadAvatar(bitmapData);
                ImageUtil.deleteTempPhoto(AppConstants.tempPhotoUri);
            }
        }

        // Any successful result that carries data reloads the profile, whichever request it
        // answers. This is how edits made in ModifyTextInfoActivity appear.
        if (resultCode == RESULT_OK && data != null) {
            onRoomClosed();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The arguments, with requestCode boxed by Conversions.intObject, follow the order in the
        // signature built by initStaticParts.
        JoinPoint joinPoint = Factory.makeJP(requestPermissionsStaticPart, this, this,
                new Object[]{Conversions.intObject(requestCode), permissions, grantResults});
        // The aspect sees the result first; then PermissionManager gets the same arrays.
        AspectManager.aspectOf().handlePermissionsResult(joinPoint);
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast isn't checked at run
        // time and any Throwable propagates without a throws clause.
        throw (T) thrown;
    }
}
