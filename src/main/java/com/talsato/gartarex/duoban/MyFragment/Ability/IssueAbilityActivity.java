/*
 * Lets the user publish a new skill or edit an existing one, collecting a cropped avatar image, an
 * optional level, an 8 to 50 character explanation and a voice recording. onCreate binds views and
 * builds the dialogs, then initFloatWindow fetches levels, tips and header tips, plus the saved
 * skill in edit mode, which showSkill uses to prefill the inputs. Taps go through onClick, which
 * opens pickers whose results onActivityResult writes into levelIndex, imageBytes and the
 * explanation view. Submitting validates these fields and posts a multipart form in submitSkill,
 * whose callbacks report through resultHandler on the main thread.
 */
package com.talsato.gartarex.duoban.MyFragment.Ability;

import com.gartarex.ksbk.baseprojectlib.AppConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.RongChatHelper;
import com.talsato.gartarex.duoban.Cart.OrderAbilitySelectActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.ModifyTextInfoActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.AudioRecordDialog;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.AppConstants;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CacheManager;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.permission.PermissionCallback;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.talsato.gartarex.duoban.javaBean.AbilityLevel;
import com.talsato.gartarex.duoban.javaBean.IssueSkill;
import com.talsato.gartarex.duoban.javaBean.IssueSkillModel.IssueSkillHeadTips;
import com.talsato.gartarex.duoban.javaBean.IssueSkillModel.IssueSkillTips;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Use:发布技能
 */

public class IssueAbilityActivity extends ModelToolbarActivity implements View.OnClickListener {

    /**
     * Shown in the toolbar and forwarded to AbilityStatusActivity after a successful submit.
     */
    private String title;
    private int status = 0;//0发布技能，非0修改技能
    /**
     * Replaced wholesale by the server list in initFloatWindow. levelIndex is used as an index
     * into it, so the two must stay consistent.
     */
    private List<AbilityLevel> levels = new ArrayList<>();
    /**
     * Stays 0 for a new skill. showSkill sets it from the saved skill, and it is sent as goods_id
     * either way.
     */
    private int goodsId = 0;
    /**
     * Position in levels of the chosen level. It is set from the saved skill or from the level
     * picker result, and read when submitting.
     */
    private int levelIndex = 0;
    private String typeId;
    private TextLay levelView;
    private TextLay explainView;
    private AppCompatImageButton voiceButton;
    private AppCompatTextView checkVoiceView;
    @BindView(R.id.head_content)
    TextView headContent;
    @BindView(R.id.head_sevicer)
    TextView headSevicer;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.voice_text)
    TextView voiceText;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    private ImageView headImage;
    /**
     * JPEG bytes of the avatar, taken from the downloaded thumbnail (quality 100) or from a
     * cropped photo (quality 50). Submit is refused while this is null or empty.
     */
    private byte[] imageBytes;
    /**
     * The voice recording to upload. It is filled from the audio cache in edit mode or from the
     * recorder dialog, and submit requires the file to exist.
     */
    private File audioFile = null;
    private Button submitButton;
    LoadingDialog progressDialog;
    AudioRecordDialog audioDialog;
    /**
     * Opens the recorder only once the permissions requested in onClick are granted. A denial just
     * shows a toast pointing to the app permission settings.
     */
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            audioDialog.show();
        }

        @Override
        public void onDenied(String message) {
            LogUtil.toast(context, "请在应用信息->权限中获取对应权限");
        }
    };
    /**
     * Null until the first fetch succeeds. Its has_level flag decides whether the level row is
     * shown and whether a level is sent, and submitSkill refuses to run without it.
     */
    IssueSkillTips tips;
    private ArrayList<String> selectedPhotos;


    /**
     * Fetches the form setup for the category in typeId. tips is assigned before showSkill runs
     * because showSkill reads tips.getHas_level(). A missing "level", "tips" or "header_tips" key
     * throws JSONException, which only logs and shows a busy toast, leaving tips null so that
     * later submits are refused.
     */
    private void initFloatWindow() {
        ApiClient.createUserRequest("appreapply", context).addParams("cate_id", new String[]{typeId}).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String code, String msg) {
                super.onResultFault(code, msg);
                LogUtil.toast(context, msg);
            }

            @Override
            public void onResultOk(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    Type type = new TypeToken<List<AbilityLevel>>() {
                    }.getType();
                    levels = GsonUtils.createGson().fromJson(object.getString("level"), type);
                    tips = GsonUtils.createGson().fromJson(object.getString("tips"), IssueSkillTips.class);
                    IssueSkillHeadTips headTips = GsonUtils.createGson().fromJson(object.getString("header_tips"), IssueSkillHeadTips.class);
                    // Only edit mode reads the "goods" object; optString yields an empty string
                    // when it is absent.
                    if (status != 0) {
                        IssueSkill skill = GsonUtils.createGson().fromJson(object.optString("goods"), IssueSkill.class);
                        showSkill(skill);
                    }
                    showTips(tips, headTips);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.toast(context, "网络繁忙");
                }
            }
        });
    }

    /**
     * Prefills the form from a saved skill. skill.getId() must be numeric text, because
     * Integer.parseInt throws otherwise.
     */
    private void showSkill(IssueSkill skill) {
        goodsId = Integer.parseInt(skill.getId());

        explainView.setContent(skill.getInfo());

        // Finds the position whose level id matches the saved one. For ids [5, 7, 9] and a saved
        // level of 7, the loop stops at i = 1. With no match, levelIndex keeps its prior value (0
        // on first load), so the first title is shown.
        if (tips.getHas_level() == 1) {
            for (int i = 0; i < levels.size(); i++) {
                if (skill.getLevel() == levels.get(i).getId()) {
                    levelIndex = i;
                    break;
                }
            }
            levelView.setContent(levels.get(levelIndex).getTitle());
        }

        // Loads the saved thumbnail as a bitmap and shows the default face while it loads, or when
        // it is cleared or fails.
        Glide.with(context).load("" + skill.getThumb()).asBitmap().into(new SimpleTarget<Bitmap>() {


            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                headImage.setImageResource(R.drawable.default_face_man);
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                headImage.setImageBitmap(resource);
                // Re-encoding the downloaded bitmap fills imageBytes, so an edit can be submitted
                // without picking a new photo.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                imageBytes = baos.toByteArray();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                headImage.setImageResource(R.drawable.default_face_man);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                headImage.setImageResource(R.drawable.default_face_man);
            }
        });

        // An empty audio URL means there is no saved recording. Otherwise the file is taken from
        // the cache, or downloaded into it first.
        if (!skill.getAudio().equals("")) {
            CacheManager cacheManager = new CacheManager(context);
            if (cacheManager.getCacheFileUri(skill.getAudio()) == null) {

                try {
                    // On a cache miss, the audio is downloaded and stored under its URL, then the
                    // recorder is pointed at the cached file.
                    HttpClient.getInstance().enqueue(skill.getAudio(), new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            LogUtil.t(e);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            cacheManager.saveToCache(skill.getAudio(), response.body().bytes());
                            audioFile = cacheManager.getCacheFile(skill.getAudio());
                            // The view changes are posted to the main looper so they run on the
                            // main thread rather than in the network callback; the message number
                            // is ignored.
                            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    audioDialog.setRecordPath(audioFile.getPath());
                                    checkVoiceView.setVisibility(View.VISIBLE);
                                    voiceButton.setVisibility(View.GONE);
                                    return true;
                                }
                            }).sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.t(e);
                }
            } else {
                // On a cache hit, the view switches the same way as after a download, but
                // directly.
                audioFile = cacheManager.getCacheFile(skill.getAudio());
                audioDialog.setRecordPath(audioFile.getPath());
                checkVoiceView.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the avatar and audio hints and shapes the layout from the server flags.
     */
    private void showTips(IssueSkillTips issueSkillTips, IssueSkillHeadTips headTips) {
        textView.setText(issueSkillTips.getAvatar_tips());
        voiceText.setText(issueSkillTips.getAudio_tips());
        // A has_level of 0 hides the level row and its divider, and submitSkill then sends no
        // level either.
        if (tips.getHas_level() == 0) {
            levelView.setVisibility(View.GONE);
            findViewById(R.id.issue_line).setVisibility(View.GONE);
        }

        // An is_show of 0 hides the header. Otherwise it shows the content and the bracketed
        // service name, which calls RongChatHelper.startChat with that service id and name when
        // tapped.
        if (headTips.getIs_show() == 0) {
            headLayout.setVisibility(View.GONE);
        } else {
            headContent.setText(headTips.getContent());
            headSevicer.setText("[ " + headTips.getSevicer_name() + " ]");
            headSevicer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RongChatHelper.startChat(context, headTips.getSevicer_id(), headTips.getSevicer_name());
                }
            });
        }

    }

    /**
     * Looks up the form views and routes their taps to onClick. onCreate runs it before
     * initFloatWindow, whose callbacks write these views.
     */
    private void showFloatView() {
        headImage = (ImageView) findViewById(R.id.issue_headImg);
        submitButton = (Button) findViewById(R.id.issue_submit);
        levelView = (TextLay) findViewById(R.id.issue_level);
        explainView = (TextLay) findViewById(R.id.issue_explain);
        voiceButton = (AppCompatImageButton) findViewById(R.id.issue_voice);
        checkVoiceView = (AppCompatTextView) findViewById(R.id.check_voice);

        levelView.setTitle(getString(R.string.issueAbility_explainLevel));
        explainView.setTitle(getString(R.string.issueAbility_explainExplain));

        headImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        levelView.setOnClickListener(this);
        explainView.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        checkVoiceView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_ability);
        // Binding must follow setContentView so that the @BindView fields can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        setupActionBar();
        typeId = getIntent().getStringExtra("typeId");
        status = getIntent().getIntExtra("status", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);

        showFloatView();
        progressDialog = new LoadingDialog(context);

        // Built before initFloatWindow because showSkill may set its record path.
        audioDialog = new AudioRecordDialog(context);
        audioDialog.setCallback(new AudioRecordDialog.RecordCallback() {
            @Override
            public void onDurationReady(int second) {
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                // Formatting in UTC keeps the device time zone offset out of the displayed value.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                checkVoiceView.setText(format.format(second));
            }

            @Override
            public void onRecordSaved(final String filePath) {
                // The toast is posted to the main looper so it is shown from the main thread,
                // whichever thread calls this.
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        LogUtil.toast(context, filePath);
                        return true;
                    }
                }).sendEmptyMessage(1);

            }

            @Override
            public void onRecordError(String fileName) {
                // A null name means there is no usable recording, so the record button comes back.
                // Otherwise that file becomes the recording and the playback label replaces the
                // button.
                if (fileName == null) {
                    checkVoiceView.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                } else {
                    checkVoiceView.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    audioFile = new File(fileName);
                }
            }
        });

        initFloatWindow();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int requestCode;
        switch (view.getId()) {
            // The record button and the playback label both go through the same permission
            // request, after which permissionCallback shows the recorder.
            case R.id.issue_voice:
            case R.id.check_voice:
                PermissionManager.getInstance().requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "MOUNT_UNMOUNT_FILESYSTEMS"}, permissionCallback);

                break;
            case R.id.issue_level:
                // The level titles are sent in list order, so the index that comes back under
                // "index" lines up with levels.
                intent = new Intent(context, OrderAbilitySelectActivity.class);
                requestCode = 9572;
                String[] temp = new String[levels.size()];
                for (int i = 0; i < levels.size(); i++) {
                    temp[i] = levels.get(i).getTitle();
                }
                intent.putExtra("StringArr", temp);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.issue_explain:
                // The text editor is limited to 8 to 50 characters. Its "content" result is
                // written into explainView under request code 26214.
                intent = new Intent(context, ModifyTextInfoActivity.class);
                intent.putExtra("position", 20);
                intent.putExtra("title", "技能说明");
                intent.putExtra("hint", "请输入技能说明,8-50字");
                intent.putExtra("maxNum", 50);
                intent.putExtra("minNum", 8);
                intent.putExtra("inputType", 1);
                requestCode = 26214;
                startActivityForResult(intent, requestCode);
                break;
            case R.id.issue_submit:

                // Every field except the level is checked: avatar bytes, explanation text and an
                // existing audio file.
                if (imageBytes == null || imageBytes.length == 0 ||
                        explainView.getText().isEmpty() || audioFile == null || !audioFile.exists()) {
                    LogUtil.toast(context, "请完整填写内容");
                } else {
                    // A new skill posts "appaddgoods" at once. An edit asks for confirmation first
                    // and posts "appeditgoods" only when the dialog reports selection "1".
                    if (status == 0) {
                        submitSkill("appaddgoods");
                    } else {
                        DialogHelper.showConfirmDialog(context, "是否确认修改技能", new DialogHelper.SelectionCallback() {
                            @Override
                            public void onSelected(String selection) {
                                if (selection.equals("1")) {
                                    submitSkill("appeditgoods");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.issue_headImg:
                CommonUtils.pickSinglePhoto(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 233 carries the picked photo paths under SELECTED_PHOTOS. The first path goes to
        // cropImage with AppConstants.tempPhotoUri as its last argument, the same uri that is read
        // back under code 14587.
        if (requestCode == 233) {
            if (resultCode == RESULT_OK && data != null) {
                selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    return;
                } else {
                    ImageUtil.cropImage(this, ImageUtil.getFileUri(context, new File(selectedPhotos.get(0))), 15, 10, 1080, 720, AppConstants.tempPhotoUri);
                }
            }

        } else if (requestCode == 14587) {
            // Code 14587 reads the image from tempPhotoUri, shows it, stores it as JPEG at quality
            // 50 and deletes the temporary file. If no bitmap can be decoded, the previous avatar
            // is kept.
            if (data != null) {
                Bitmap bitmap = ImageUtil.decodeUriAsBitmap(context, AppConstants.tempPhotoUri);

                if (bitmap == null) {
                    return;
                }

                headImage.setImageBitmap(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                imageBytes = baos.toByteArray();

                ImageUtil.deleteUriFile(AppConstants.tempPhotoUri);
            }

        } else if (requestCode == 9572 && resultCode == RESULT_OK) {

            // Code 9572 comes from the level picker opened in onClick; the returned index defaults
            // to 0.
            levelIndex = data.getIntExtra("index", 0);
            levelView.setContent(levels.get(levelIndex).getTitle());

        } else if (requestCode == 26214 && resultCode == RESULT_OK) {
            String string = data.getStringExtra("content");
            explainView.setContent(string);
        }
        // super is called for every code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set while a submit is in flight so that repeated taps are ignored; both network callbacks
     * clear it.
     */
    boolean uploading = false;

    /**
     * Posts the whole form as multipart with 60 second timeouts. action is "appaddgoods" or
     * "appeditgoods", as chosen in onClick.
     */
    private void submitSkill(String action) {
        if (uploading) {
            return;
        }
        if (tips == null) {
            LogUtil.toast(context, "网络繁忙");
            return;
        }
        uploading = true;
        progressDialog.showLoading();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);

        MultipartBuilder multipartBody = new MultipartBuilder().type(MultipartBuilder.FORM);
        multipartBody.addFormDataPart("do", action);
        multipartBody.addFormDataPart("user_id", CommonUtils.getUserId(context));
        multipartBody.addFormDataPart("token", CommonUtils.getToken(context));
        multipartBody.addFormDataPart("cate_id", String.valueOf(typeId));
        multipartBody.addFormDataPart("goods_id", String.valueOf(goodsId));
        // The level id is sent only when the category uses levels, matching the row that showTips
        // hides.
        if (tips.getHas_level() == 1) {
            multipartBody.addFormDataPart("level", String.valueOf(levels.get(levelIndex).getId()));
        }
        multipartBody.addFormDataPart("info", explainView.getText());
        multipartBody.addFormDataPart("thumb", "name.png", RequestBody.create(MediaType.parse("image/png"), imageBytes));

        if (audioFile != null && audioFile.exists()) {
            multipartBody.addFormDataPart("audio", audioFile.getName(), RequestBody.create(MediaType.parse("image/png"), audioFile));
        }

        Request request = new Request.Builder()
                .url(AppConfig.serverUrl("https://server.example/dbplay/app/index.php?i=6&c=entry&m=db_play"))
                .post(multipartBody.build())
                .build();
        // Results go to resultHandler as message 1 for success and message 2 for failure, with an
        // optional text in obj.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, IOException e) {

                // Message 2 without obj makes resultHandler show its default busy text.
                uploading = false;
                LogUtil.t("onFailure", e);
                resultHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                uploading = false;
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    // A failure to read the body is routed through onFailure, so it reports the
                    // same way as a network error.
                    onFailure(response.request(), e);
                    return;
                }

                LogUtil.d(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // This local status is the server result code and hides the field. Only 200
                    // counts as success; any other value shows the server "info" text.
                    int status = object.getInt("status");
                    if (status == 200) {
                        resultHandler.sendEmptyMessage(1);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = object.getString("info");
                        resultHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    LogUtil.t(e);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = e.getMessage();
                    resultHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Runs on the main looper, where the dialog and activity calls below belong.
     */
    Handler resultHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // progressDialog is nulled in onDestroy, so a result that arrives after the screen is
            // gone is dropped.
            if (progressDialog == null) {
                return true;
            }

            switch (msg.what) {
                case 1:
                    progressDialog.showResultShort("发布成功");
                    finish();
                    // No status extra is passed, so AbilityStatusActivity reads 0 and shows the
                    // in-progress state.
                    startActivity(new Intent(context, AbilityStatusActivity.class)
                            .putExtra("title", title).putExtra("typeId", typeId));
                    break;
                case 2:
                    // obj is null after a network failure, so the default busy text is used.
                    String e = msg.obj != null ? (String) msg.obj : "网络繁忙";
                    progressDialog.showResult(e);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference also tells resultHandler to ignore any later results.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant results to PermissionManager, which was given permissionCallback in
        // onClick.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }


}
