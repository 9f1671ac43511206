/*
 * Settings screen: it shows the cache size and app version, and each row either opens a settings
 * activity or runs an action in place. onCreate must bind the views and create cacheManager before
 * loadCacheInfo reads them. Clearing the cache and signing out both ask for confirmation first and
 * act only on the "1" result. Signing out is refused while a chat room is open; otherwise it logs
 * out of the server and the messaging service, wipes LocalCache, opens the login screen and closes
 * the tracked activities.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MsgFragment.MsgSetActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.BlackListActivity;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CacheManager;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ShareUtils2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.bugly.beta.Beta;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.update.UpdateHelper;

public class SetActivity extends ModelToolbarActivity implements View.OnClickListener {
    @BindView(R.id.activity_set)
    LinearLayout activitySet;
    @BindView(R.id.set_msgHint)
    TextView setMsgHint;
    @BindView(R.id.set_blackList)
    TextView setBlackList;
    @BindView(R.id.set_cache)
    RelativeLayout setCache;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.set_common)
    TextView setCommon;
    @BindView(R.id.set_modify)
    TextView setModify;
    @BindView(R.id.set_exit)
    TextView setExit;
    @BindView(R.id.set_update_layout)
    RelativeLayout setUpdateLayout;
    @BindView(R.id.update_version)
    TextView updateVersion;
    @BindView(R.id.set_feedback)
    TextView setFeedback;

    /**
     * Created in onCreate and used both for the size label and for clearing caches.
     */
    CacheManager cacheManager;

    private void initFloatWindow() {
    }

    private void loadCacheInfo() {
        // The size comes from cacheManager as ready-made text, and the version name sits next to
        // it in the update row.
        cacheSize.setText(cacheManager.getTotalCacheSize());
        updateVersion.setText(UpdateHelper.getVersionName(this));
    }

    private void logout() {
        // Sends the server logout. The success callback is empty, so the local sign-out steps do
        // not wait for or depend on its reply.
        ApiClient.create("applogoutjg", context).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String json) {
            }
        });
    }

    @OnClick
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.set_blackList:
                intent = new Intent(context, BlackListActivity.class);
                break;
            case R.id.set_cache:
                DialogHelper.showConfirmDialog(context, "确认清除缓存?", new DialogHelper.SelectionCallback() {
                    @Override
                    public void onSelected(String flag) {
                        // "1" means the user confirmed; any other result leaves the caches
                        // untouched.
                        if (flag.equals("1")) {
                            cacheManager.clearAllCaches();
                            cacheManager.clearExternalAppData();
                            // The label is read again so it shows the size left after clearing.
                            cacheSize.setText(cacheManager.getTotalCacheSize());
                        }
                    }
                });
                return;
            case R.id.set_modify:
                intent = new Intent(this, ModifyPwdActivity.class);
                break;
            case R.id.set_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                break;
            case R.id.set_msgHint:
                intent = new Intent(context, MsgSetActivity.class);
                break;
            case R.id.set_common:
                ShareUtils2.share(context, "");
                return;
            case R.id.set_update_layout:
                Beta.checkUpgrade();
                return;
            case R.id.set_exit:
                // Signing out is blocked while ChatRoomManager still holds a room.
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    ToastUtils.showToast("你还没有退出房间哦");
                    return;
                }
                DialogHelper.showConfirmDialog(context, "是否退出当前账号", new DialogHelper.SelectionCallback() {
                    @Override
                    public void onSelected(String flag) {
                        if (flag.equals("1")) {
                            logout();
                            NIMClient.getService(AuthService.class).logout();
                            // clear wipes every key, including the login flag that MyFragment
                            // checks on resume.
                            LocalCache.getInstance(context).clear();
                            // Written after clear, so this key is the only one set again after the
                            // wipe.
                            LocalCache.getInstance(context).put("first_in", false);
                            Intent intent = new Intent(context, LoginActivity.class);
                            // NEW_TASK puts the login screen in a task of its own before the
                            // tracked activities are closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Closes the activities tracked by ActivityManager, leaving the login
                            // screen just started.
                            ActivityManager.getInstance().finishAll(1000);
                        }
                    }
                });
                return;
            default:
                return;
        }
        // Only the navigation cases that break reach this line, and each has assigned intent.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        // Must be created before loadCacheInfo, which reads it straight away.
        cacheManager = new CacheManager(context);
        setTitle(R.string.set_title);
        setupActionBar();
        loadCacheInfo();
        initFloatWindow();
    }

}
