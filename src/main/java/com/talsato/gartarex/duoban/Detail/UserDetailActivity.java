/*
 * Shows a user's profile page. It takes a user id from the launching intent, fetches the profile
 * with the "appwanbaninfo" request, and fills the header image, name, info rows, skills, dynamics,
 * medals, album and gifts from the parsed User. The shared user field is null until that request
 * returns, so the report menu item is ignored before then. Follow and unfollow requests update
 * both the icon and user's is_follow value, and that value decides which report options the menu
 * offers. EventBus upload and delete events re-run the profile request so the album is redrawn,
 * and key presses reach the full-screen image viewer first.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synoza.pipi91.usercenter.UploadImageActivity;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.RongChatHelper;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicDetailActivity;
import com.talsato.gartarex.duoban.DynamicGroup.DynamicForSelfActivity;
import com.talsato.gartarex.duoban.MyFragment.PersonalInfo.MyInfoActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportActionFactory;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportDialog;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportOption;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.UI.NoSlideListView;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.activity.ActivityUtils;
import com.synoza.pipi91.event.DeletePhotoSuccess;
import com.synoza.pipi91.event.UploadSuccessEvent;
import com.synoza.pipi91.usercenter.PhotoImageLoader;
import com.synoza.pipi91.usercenter.view.IndexUIView;
import com.synoza.pipi91.usercenter.view.PhotoLayoutView;
import com.synoza.pipi91.usercenter.view.ReceiveGiftLayoutView;

import indi.liyi.viewer.ImageViewer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife injects the annotated views in onCreate; the unannotated fields below hold the
 * loaded profile and helpers.
 */
public class UserDetailActivity extends ModelToolbarActivity {

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.user_info)
    TextView userInfo;
    @BindView(R.id.big_head)
    ImageView bigHead;
    @BindView(R.id.skill_list)
    NoSlideListView skillList;
    @BindView(R.id.info_list)
    NoSlideListView infoList;
    @BindView(R.id.attention)
    ImageButton attention;
    @BindView(R.id.chat)
    ImageButton chat;
    @BindView(R.id.item_sexage)
    SexAgeView itemSexage;
    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.rv_dynamic)
    NoSlideGridView rvDynamic;
    @BindView(R.id.into_dynamic_detail_list)
    ImageView intoDynamicDetailList;
    @BindView(R.id.ll_dynamic_personal)
    LinearLayout llDynamicPersonal;
    @BindView(R.id.ll_ability)
    LinearLayout llAbility;

    @BindView(R.id.medals)
    MedalsView medals;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.active_time)
    TextView activeTime;
    @BindView(R.id.active_city)
    TextView activeCity;
    @BindView(R.id.photo_layout)
    PhotoLayoutView photoLayout;
    @BindView(R.id.receive_gift_layout)
    ReceiveGiftLayoutView receiveGiftLayout;
    @BindView(R.id.imageViewer)
    ImageViewer imageViewer;

    /**
     * User id from the launch intent's "id" extra; sent as wanban_id and compared with the
     * signed-in id to choose the menu item.
     */
    String targetUserId;
    /**
     * Parsed profile; null until the first response in onRoomClosed arrives, and replaced by each
     * reload.
     */
    User user;
    /**
     * Album position from a DeletePhotoSuccess event; passed once to photoLayout.bindData and then
     * reset to -1, the value when no delete is pending.
     */
    private int pendingPhotoPosition = -1;

    /**
     * Glide manager tied to this activity; it stays null if the activity was already destroyed in
     * onCreate, and bindUserInfo checks the same condition before using it.
     */
    RequestManager requestManager;
    ReportDialog reportDialog;

    /**
     * Starts this screen for a user id, carried in the "id" extra that onCreate reads.
     */
    public static void launch(Context mContext, String userId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("id", userId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar.transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_detail, false);

        // Registered here and unregistered in onDestroy; the two @Subscribe handlers below run on
        // the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        targetUserId = getIntent().getStringExtra("id");

        if (!ActivityUtils.isDestroy(this)) {
            requestManager = Glide.with(this);
        }

        onInitHook();
        initAppBar();
        onRoomClosed();

        reportDialog = new ReportDialog(context);
        // A report choice becomes an action only when a user is loaded; a choice made while user
        // is null is dropped.
        reportDialog.setListener(new ReportDialog.ReportOptionListener() {
            @Override
            public void onOptionSelected(ReportOption option) {
                if (user == null) return;
                ReportActionFactory.createUserAction(UserDetailActivity.this, user).handleOption(option);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on each profile bind; the toolbar's own title stays empty and the separate toolbarTitle
     * view shows the text.
     */
    private void initToolbar(String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_back_new);
        toolbar.setTitle("");
        toolbarTitle.setText(title);
    }

    /**
     * Fetches the profile for targetUserId. On success it parses the "list" member of the JSON
     * reply into user with Gson, locks the toolbar and rebinds every view. It is called from
     * onCreate and again after each upload or photo-delete event. A JSONException is logged, and
     * the previous user and views stay as they were.
     */
    private void onRoomClosed() {
        ApiClient.createUserRequest("appwanbaninfo", context).addParam("wanban_id", targetUserId).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    user = GsonUtils.createGson().fromJson(object.optString("list"), User.class);
                    lockToolbar();
                    bindUserInfo();
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }

    /**
     * Fills the profile views from the user field, which onRoomClosed sets just before calling it.
     */
    private void bindUserInfo() {


        if (!ActivityUtils.isDestroy(this)) {
            // The avatar is concatenated with "", so a null avatar becomes the string "null"
            // rather than a null model. The default face is shown when the load starts, fails or
            // is cleared, and the bitmap replaces it when ready.
            requestManager
                    .load(user.getAvatar() + "")
                    .asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget() {
                        // Not an override; onResourceReady calls it after casting the raw Object
                        // resource to Bitmap.
                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            bigHead.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            bigHead.setImageResource(R.drawable.default_face_man);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            bigHead.setImageResource(R.drawable.default_face_man);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            bigHead.setImageResource(R.drawable.default_face_man);
                        }

                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            showBitmap((Bitmap) resource, transition);
                        }
                    });
        }

        // The nickname is the collapsed toolbar title; a non-empty remark name later replaces only
        // the userName text.
        initToolbar(user.getNickname());
        userName.setText(user.getNickname());
        userId.setText("ID:" + user.getUser_no());
        userInfo.setText(user.getSign());

        SkillAdapter skillAdapter = new SkillAdapter(context, user.getGoods());
        skillList.setAdapter(skillAdapter);

        List<InfoAdapter.InfoItem> infoItemList = new ArrayList<>();
        // Sex code 1 shows 男; any other value shows 女.
        infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_sex), user.getSex() == 1 ? "男" : "女"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date()); //用当前时间创建一个时间实例
        int nowYear = calendar.get(Calendar.YEAR);
        // Age is the calendar year minus the birth year, ignoring month and day. A birthday later
        // this year still counts, so the value can be one higher than the true age.
        // Integer.valueOf throws NumberFormatException for an empty or non-numeric birth_year;
        // the age row is then left out.
        try {
            int age = nowYear - Integer.valueOf(user.getBirth_year());
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_age), age + "岁"));
        } catch (NumberFormatException e) {
            LogUtil.t(e);
        }
        // Optional rows are added only when their string is non-empty, so the order is sex, age,
        // height, weight, star sign, job, school, hobby, with absent rows skipped.
        if (!StringUtils.isNullOrEmpty(user.getLongX())) {
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_height), user.getLongX() + "cm"));
        }

        if (!StringUtils.isNullOrEmpty(user.getWeight())) {
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_weight), user.getWeight() + "kg"));
        }

        // Birth parts are joined as year-month-day, for example 1995-3-7; the star-sign row is
        // added whatever getConstellation returns.
        String star = CommonUtils.getConstellation(user.getBirth_year() + "-" + user.getBirth_month() + "-" + user.getBirth_day());
        infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_star), star));
        if (!StringUtils.isNullOrEmpty(user.getVocation())) {
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_job), user.getVocation()));
        }

        if (!StringUtils.isNullOrEmpty(user.getSchool())) {
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_school), user.getSchool()));
        }

        if (!StringUtils.isNullOrEmpty(user.getInterest())) {
            infoItemList.add(new InfoAdapter.InfoItem(getString(R.string.myInfo_hobby), user.getInterest()));
        }

        InfoAdapter infoAdapter = new InfoAdapter(context, infoItemList);
        infoList.setAdapter(infoAdapter);

        // is_follow 0 means not followed; any other value shows the followed icon.
        if (user.getIs_follow() == 0) {
            attention.setImageResource(R.drawable.un_attention_icon);
        } else {
            attention.setImageResource(R.drawable.attention_icon);
        }
        itemSexage.setAgeAndSex(user.getAge(), user.getSex());
        vipImg.setImageResource(VipGradeUtil.getVipIcon(user.getLevel(), user.getIsVip()));

        //无技能标签时隐藏
        if (user.getGoods() == null || user.getGoods().size() == 0) {
            llAbility.setVisibility(View.GONE);
        }

        if (user.getDynamic_list() == null || user.getDynamic_list().size() == 0) {
            llDynamicPersonal.setVisibility(View.GONE);
        } else {
            llDynamicPersonal.setVisibility(View.VISIBLE);
            DynamicListAdapter2 dynamicListAdapter2 = new DynamicListAdapter2(this, user.getDynamic_list());
            rvDynamic.setAdapter(dynamicListAdapter2);
            // A tap opens the dynamic at the same index in user.getDynamic_list() and passes that
            // index along.
            rvDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DynamicDetailActivity.launch(UserDetailActivity.this, user.getDynamic_list().get(position).getRecord_id(), position);
                }
            });
        }
        // Medals are set only when present; an empty or null list leaves the view unchanged.
        if (user.getMedals() != null && user.getMedals().size() != 0) {
            medals.setActivity(this);
            medals.setValues(user.getMedals());
        }

        // With no login city the city view is hidden; the time text set in this branch is
        // overwritten by the block below.
        if (user.getLoginCity() != null && !user.getLoginCity().isEmpty()) {
            activeCity.setText(user.getLoginCity());
        } else {
            activeCity.setVisibility(View.GONE);
            activeTime.setText(CommonUtils.formatOnlineStatus(user.getActiveTime()));
        }

        // With both a city and a non-empty status, the time text ends in a "  |" separator; an
        // empty or null status hides the time view instead.
        String activeTimeStr = CommonUtils.formatOnlineStatus(user.getActiveTime());
        if (activeTimeStr != null && !activeTimeStr.isEmpty()) {
            if (user.getLoginCity() != null && !user.getLoginCity().isEmpty()) {
                activeTimeStr = activeTimeStr + "  |";
            }
            activeTime.setText(activeTimeStr);
        } else {
            activeTime.setVisibility(View.GONE);
        }
        // A remark name is shown as remark(nickname) in place of the plain nickname.
        if (user.getRemark_name() != null && !user.getRemark_name().isEmpty()) {
            userName.setText(user.getRemark_name() + "(" + user.getNickname() + ")");
        }
        // The viewer gets its loader and index overlay before being handed to
        // photoLayout.bindData.
        imageViewer.imageLoader(new PhotoImageLoader());
        imageViewer.loadIndexUI(new IndexUIView(user));

        // The pending delete position is used for this bind only; resetting it keeps a later
        // upload reload from passing it again.
        photoLayout.bindData(user, imageViewer, pendingPhotoPosition);
        pendingPhotoPosition = -1;
        receiveGiftLayout.bindData(user);
    }

    /**
     * Sets the header frame's height to the screen width.
     */
    private void initAppBar() {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        lp.height = CommonUtils.getScreenWidth(context);
        frameLayout.setLayoutParams(lp);

        // The offset i is 0 when fully expanded and negative while collapsing. The title appears
        // once half the bar's height has scrolled away; for a 600 px bar, that is at offsets of
        // -300 and below.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i > -appBarLayout.getHeight() / 2) {
                    toolbarTitle.setVisibility(View.GONE);
                } else {
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.attention, R.id.chat, R.id.into_dynamic_detail_list, R.id.ll_dynamic_personal})
    public void onClick(View view) {
        // Clicks go through only when isToolbarLocked() is true; this class calls lockToolbar only
        // after a profile has been parsed.
        if (!isToolbarLocked()) return;
        switch (view.getId()) {
            case R.id.attention:
                // Follow and chat are refused on one's own profile, found by comparing the
                // signed-in id with the profile id using equals.
                if (CommonUtils.getUserId(context).equals(user.getId())) {
                    LogUtil.toast(context, "不能操作");
                } else if (user.getIs_follow() == 0) {
                    initFloatWindow();
                } else {
                    showFloatView();
                }
                break;
            case R.id.chat:
                if (CommonUtils.getUserId(context).equals(user.getId())) {
                    LogUtil.toast(context, "不能操作");
                } else {
                    RongChatHelper.startChat(context, String.valueOf(user.getId()), user.getNickname());
                }
                break;
            case R.id.ll_dynamic_personal:
            // Both the dynamics section and its arrow open the full dynamic list for this user.
            case R.id.into_dynamic_detail_list:
                DynamicForSelfActivity.launch(this, user.getId());
                break;
        }
    }

    /**
     * Sends the follow request; the icon and is_follow change only on success, and from then on
     * the report menu also offers Edit.
     */
    public void initFloatWindow() {
        ApiClient.createUserRequest("appfollow", this.context).addParam("follower", user.getId()).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                attention.setImageResource(R.drawable.attention_icon);
                user.setIs_follow(1);
            }
        });
    }

    /**
     * Sends the unfollow request and, on success, restores the unfollowed icon and sets is_follow
     * to 0.
     */
    public void showFloatView() {
        ApiClient.createUserRequest("appcancelfollow", context).addParam("follower", user.getId()).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                attention.setImageResource(R.drawable.un_attention_icon);
                user.setIs_follow(0);
            }
        });
    }

    /**
     * Item id 2 (MENU_2) is the edit item on one's own profile; the literal id 1 is the settings
     * item for other users, and onOptionsItemSelected tests the same numbers.
     */
    private static final int MENU_GROUP = 0;
    private static final int MENU_2 = 2;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from empty on each prepare, so only one of the two items exists at a
        // time.
        menu.clear();
        MenuItem menuItem;
        if (targetUserId.equals(CommonUtils.getUserId(context))) {
            menuItem = menu.add(MENU_GROUP, MENU_2, 0, "");
            menuItem.setIcon(R.drawable.icon_edit);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menuItem = menu.add(MENU_GROUP, 1, 0, "");
            menuItem.setIcon(R.drawable.icon_set);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // A tap made before the profile has loaded is ignored.
            if (user == null) return super.onOptionsItemSelected(item);
            // Options follow the follow state at tap time; Edit is offered only when is_follow is
            // non-zero.
            if (user.getIs_follow() == 0) {
                reportDialog.showOptions(this,
                        ReportOption.Report,
                        ReportOption.DragBlack,
                        ReportOption.Cancel);
            } else {
                reportDialog.showOptions(this,
                        ReportOption.Edit,
                        ReportOption.Report,
                        ReportOption.DragBlack,
                        ReportOption.Cancel);
            }
        } else if (item.getItemId() == 2) {
            // Own profile: opens the personal info editor.
            startActivity(new Intent(context, MyInfoActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other OK result carrying data sets the name from "remark_name".
        if (resultCode == RESULT_OK) {
            // A result without data returns before either branch.
            if (data == null) {
                return;
            }
            // 0: the photos picked for the album (PhotoLayoutView) go on to be uploaded.
            if (requestCode == 0) {
                startActivity(new Intent(this, UploadImageActivity.class).putExtras(data));
                return;
            }
            String remarkName = data.getStringExtra("remark_name");
            userName.setText(remarkName + "(" + user.getNickname() + ")");
        }
    }

    /**
     * An upload finished elsewhere, so the profile is reloaded and the album shows the new photos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSuccess(UploadSuccessEvent event) {
        onRoomClosed();
    }

    /**
     * Overloads the same name by event type; it records the deleted photo's position before
     * reloading so bindUserInfo can pass it to photoLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImageSuccess(DeletePhotoSuccess event) {
        pendingPhotoPosition = event.position;
        onRoomClosed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The image viewer sees each key first; when it reports the key as handled, the activity
        // does not act on it.
        if (imageViewer.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
