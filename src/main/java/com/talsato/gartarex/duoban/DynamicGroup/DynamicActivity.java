/*
 * Shows a feed of dynamics in two tabs, all and followed, each backed by its own DynamicAdapter
 * that the one RecyclerView switches between. Paging, retry and pull-to-refresh all lead to
 * loadDynamics, which parses the response's list field and then replaces, appends or ends the
 * chosen adapter's data. A shared reward flow stores the tapped item, asks for an amount and then
 * opens a payment dialog, and a broadcast reports the payment result. A banner shows the
 * unread-message count from SharedData and is redrawn whenever the unread broadcast arrives.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Pay.PayDialog;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.RewardDialog;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.shared.SharedData;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.javaBean.Dynamic;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态的activity
 */

public class DynamicActivity extends ModelToolbarActivity {

    /**
     * Tab whose adapter is on screen; pull-to-refresh and activity results act only on this one.
     */
    DynamicTab currentTab = DynamicTab.ALL;

    /**
     * Two adapters let each tab keep its own items and page while the other is shown.
     */
    DynamicAdapter allAdapter;
    DynamicAdapter attentionAdapter;
    RewardDialog rewardDialog;
    PayDialog rewardPayment;
    @BindView(R.id.tablayout) TabLayout tablayout;
    @BindView(R.id.tint_pic) ShapeImageView tintPic;
    @BindView(R.id.tint_text) TextView tintText;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.tint_body) LinearLayout tintBody;
    @BindView(com.synoza.pipi91.R.id.ptr_frame) PtrClassicFrameLayout ptrFrame;

    BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initFloatWindow();
        }
    };

    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, and only success gives feedback.
            Boolean result = intent.getBooleanExtra("result", false);
            if (result) {
                LogUtil.toast(context, "打赏成功");
            }
        }
    };
    /**
     * Item chosen for a reward, held from the reward dialog opening until an amount is picked,
     * then cleared.
     */
    Dynamic pendingDynamic = null;

    DynamicViewController.RewardListener rewardListener = new DynamicViewController.RewardListener() {
        @Override
        public void onReward(Dynamic item) {
            pendingDynamic = item;
            // Both adapters share this listener, so one dialog serves either tab.
            rewardDialog.showFullWidth(DynamicActivity.this);
        }
    };

    private DynamicAdapter adapterFor(DynamicTab tab) {
        return tab == DynamicTab.ALL ? allAdapter : attentionAdapter;
    }

    /**
     * Any request code with RESULT_OK reloads the visible tab, which covers returning from
     * SubmitDynamicActivity under request 11.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            adapterFor(currentTab).refresh();
        }
    }

    /**
     * A count of zero hides the banner; otherwise, with count 3, it reads 你收到3条新消息 and shows the
     * sender's avatar when msgInfo is set.
     */
    private void initFloatWindow() {
        if (SharedData.count == 0) {
            tintBody.setVisibility(View.GONE);
        } else {
            if (SharedData.msgInfo != null) {
                Glide.with(context).load(SharedData.msgInfo.getAvatar() +
                        "").into(tintPic);
            }
            tintText.setText(String.format("你收到%1$d条新消息", SharedData.count));
            tintBody.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the banner body; opening the message screen hides the banner, but SharedData.count
     * is not changed here.
     */
    @OnClick
    public void onClick() {

        startActivity(new Intent(context, DynamicNewMessageActivity.class));
        tintBody.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     *
     * @param tab  动态类型（全部/关注）
     * @param page 页码
     */
    private void loadDynamics(final DynamicTab tab, final int page) {
        // Sends the tab's value as type and the page number, each wrapped in a one-element array.
        ApiClient.createUserRequest("appdynamic", context).addParam("type", new String[]{tab.getValue()}).addParam("page", new int[]{page}).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String string = json.getString("list");//动态列表
                    Type type = new TypeToken<List<Dynamic>>() {
                    }.getType();
                    List<Dynamic> dyns = new Gson().fromJson(string, type);

                    // The pull-to-refresh header is closed before any branch, so it also stops
                    // after an empty page.
                    ptrFrame.refreshComplete();
                    // An empty page marks loading finished and keeps the existing items, even when
                    // page is 1.
                    if (dyns.size() == 0) {
                        adapterFor(tab).setLoadFinished();//完成翻页
                        return;
                    } else {
                        if (page == 1) {
                            // Page 1 replaces the items; the first argument is one past the first
                            // page, e.g. 2 when the first page is 1.
                            adapterFor(tab).setItems(adapterFor(tab).getFirstPage()+1, dyns);//重新设置首页数据
                        } else {
                            // Later pages are appended, and the first argument is one past the
                            // current page, e.g. 3 after current page 2.
                            adapterFor(tab).appendItems(adapterFor(tab).getCurrentPage()+1, dyns);//继续追加数据
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is logged, ends the refresh and marks the load failed; the
                    // adapter keeps its previous items and page.
                    ptrFrame.refreshComplete();
                    adapterFor(tab).setLoadFailed();
                    LogUtil.t(e);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic);
        ButterKnife.bind(this);
        setTitle("动态");
        setupActionBar();

        // Both adapters are built on the same RecyclerView, though only one is set on it at a
        // time.
        allAdapter = new DynamicAdapter(context, recycler);
        attentionAdapter = new DynamicAdapter(context, recycler);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(
                new SimpleDividerDecoration(context, 20));

        // Tabs are added before their listener exists, so the initial ALL selection fires no
        // callback and the adapter is set by hand further down.
        showFloatView();
        //设置加载监听
        allAdapter.setLoadListener(new LoadMoreListener() {
            @Override public void onLoadMore() {
                LogUtil.w("allAdapter" + allAdapter.getCurrentPage());
                // onLoadMore requests the adapter's current page, while onRetry starts again from
                // its first page.
                loadDynamics(DynamicTab.ALL, allAdapter.getCurrentPage());
            }
            @Override public void onRetry() {
                loadDynamics(DynamicTab.ALL, allAdapter.getFirstPage());
            }
        });
        attentionAdapter.setLoadListener(new LoadMoreListener() {
            @Override public void onLoadMore() {
                LogUtil.w("attentionAdapter" + attentionAdapter.getCurrentPage());
                loadDynamics(DynamicTab.ATTENTION,attentionAdapter.getCurrentPage());
            }
            @Override public void onRetry() {
                loadDynamics(DynamicTab.ATTENTION, attentionAdapter.getFirstPage());
            }
        });
        //设置打赏监听
        allAdapter.setRewardListener(rewardListener);
        attentionAdapter.setRewardListener(rewardListener);
        //设置下拉监听
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the library's default check says the content can be
                // pulled down.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the visible tab reloads; the other keeps its data until it is selected and
                // refreshed.
                adapterFor(currentTab).refresh();
            }
        });

        recycler.setAdapter(allAdapter);
        // Both tabs are loaded at start, so switching tabs shows data without waiting for a pull.
        allAdapter.refresh();
        attentionAdapter.refresh();

        rewardDialog = new RewardDialog(context);
        rewardDialog.setRewardListener(new ValueCallback<Float>() {
            @Override
            public void onValue(Float value) {
                // Reads the pending item's record id before clearing it; the trailing true is
                // passed to PayDialog as given.
                rewardPayment = new PayDialog(context, value.floatValue(), pendingDynamic.getRecord_id(), true);
                rewardPayment.showAtBottom(DynamicActivity.this);
                pendingDynamic = null;
            }
        });
        allAdapter.setItemClickListener(new DynamicAdapter.ItemClickListener() {
            @Override public void onItemClick(int position, Dynamic item) {
                DynamicDetailActivity.launch(DynamicActivity.this, item.getRecord_id(), position);
            }
        });
        attentionAdapter.setItemClickListener(new DynamicAdapter.ItemClickListener() {
            @Override public void onItemClick(int position, Dynamic item) {
                DynamicDetailActivity.launch(DynamicActivity.this, item.getRecord_id(), position);
            }
        });

        // The unread broadcast re-runs initFloatWindow, and payment results come through a private
        // receiver.
        registerReceiver(newMessageReceiver, new IntentFilter("com.talsato.unreaddynamic"));
        registerPrivateReceiver(payResultReceiver, new IntentFilter("pay_result"));
        // Draws the banner once from the current SharedData state, before any broadcast arrives.
        initFloatWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both receivers that were registered in onCreate.
        unregisterReceiver(newMessageReceiver);
        unregisterReceiver(payResultReceiver);
    }

    private void showFloatView() {
        // Each tab's tag carries the DynamicTab that the selection listener reads back.
        tablayout.addTab(tablayout.newTab().setText("全部").setTag(DynamicTab.ALL), true);
        tablayout.addTab(tablayout.newTab().setText("关注").setTag(DynamicTab.ATTENTION));

        //选择动态类型(关注/全部)
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = (DynamicTab) tab.getTag();
                // Swapping adapters keeps each tab's loaded pages; nothing is reloaded on
                // selection.
                recycler.setAdapter(adapterFor(currentTab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 11 is the publish button added in onPrepareOptionsMenu, and the same number is
        // the request code that onActivityResult receives back.
        if (item.getItemId() == 11) {
            startActivityForResult(new Intent(context, SubmitDynamicActivity.class), 11);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu can run each time the menu is shown, so the item is added only if
        // it is not already there.
        if (menu.findItem(11) == null) {
            MenuItem item = menu.add(0, 11, 0, "发布");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    /**
     * Each tab's value is the type parameter sent to the server: display for all, follower for
     * followed.
     */
    private enum DynamicTab {
        ALL("display"),
        ATTENTION("follower");
        String value;

        DynamicTab(String s) {
            this.value = s;
        }

        public String getValue() {
            return value;
        }
    }
}
