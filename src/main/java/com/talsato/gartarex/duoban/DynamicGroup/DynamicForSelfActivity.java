/*
 * Lists a member's dynamic posts page by page for the target_id passed in the launch intent, with
 * pull-to-refresh and load-more driven by the adapter. Each page request sends type solo, the page
 * number and the target id. A result for page 1 replaces the list, later pages are appended, and
 * an empty page ends paging. Tapping a post opens DynamicDetailActivity for a result, and a
 * RESULT_OK answer reloads the list.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Dynamic;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicForSelfActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    DynamicAdapter adapter;
    /**
     * Sent as the type parameter of every request; never changed here.
     */
    private String type = "solo";

    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Replaced in onCreate by the target_id extra before any request is sent.
     */
    private String target_id = " ";

    public static void launch(Activity activity, String target_id) {
        Intent intent = new Intent(activity, DynamicForSelfActivity.class);
        intent.putExtra("target_id", target_id);
        activity.startActivity(intent);
    }

    /**
     * Fetches one page of posts for target_id and stores the next page number in the adapter. That
     * number comes from the adapter's counters rather than from page, which gives page + 1 as long
     * as the adapter's page has not changed since the request; for example, loading page 2 while
     * the current page is 2 records 3.
     */
    private void loadDynamics(final String type, final int page) {
        ApiClient.createUserRequest("appdynamic", context).addArrayParam("type", new String[]{type}).addIntArrayParam("page", new int[]{page}).addArrayParam("target_id", new String[]{target_id})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String listStr = object.getString("list");
                            Type listType = new TypeToken<List<Dynamic>>() {
                            }.getType();
                            List<Dynamic> list = new Gson().fromJson(listStr, listType);

                            ptrFrame.refreshComplete();
                            if (list.size() == 0) {//说明已经拉倒最后请求结束了
                                adapter.setLoadFinished();
                                return;
                            }
                            // Only a request for page 1 replaces the list; any other page number
                            // appends.
                            if (page == 1) {
                                adapter.setItems(adapter.getFirstPage() + 1, list);
                            } else {
                                adapter.appendItems(adapter.getCurrentPage() + 1, list);
                            }
                        } catch (JSONException e) {
                            // A JSON error is only logged, leaving the adapter and spinner as they
                            // are.
                            LogUtil.t(e);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a plain back press, leaves the list
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            adapter.retryLoad();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_dynamic_for_self);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        target_id = intent.getStringExtra("target_id");
        setTitle("个人动态");
        setupActionBar();
        adapter = new DynamicAdapter(context, recycler);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 20));

        adapter.setLoadListener(new LoadMoreListener() {
            // Load more asks for the adapter's current page, which holds the next page to fetch;
            // retry starts from the first page.
            @Override
            public void onLoadMore() {
                LogUtil.w("allAdapter" + adapter.getCurrentPage());
                loadDynamics(type, adapter.getCurrentPage());
            }

            @Override
            public void onRetry() {
                loadDynamics(type, adapter.getFirstPage());
            }
        });
        recycler.setAdapter(adapter);
        adapter.setItemClickListener(new DynamicAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Dynamic dynamic) {
                // The row position doubles as the request code, which onActivityResult does not
                // read.
                DynamicDetailActivity.launch(DynamicForSelfActivity.this, dynamic.getRecord_id(), position);
            }
        });
        //绑定刷新控件
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.retryLoad();
            }
        });
        // Loads the first page once the listeners and refresh handler above are in place.
        adapter.retryLoad();
    }
}
