/*
 * Shows one tab of messages, chosen by the "type" extra: 0 announcements, 1 system notices, 2
 * friend notices, 3 order messages. Pages come from the API into a LoadMoreAdapter, with
 * SystemAdapter for tabs 0–2 and OrderMsgAdapter for tab 3. LoadCounter tracks the next page
 * number and blocks overlapping loads. Scroll-to-end and pull-to-refresh both go through loadPage.
 * On creation the first page is requested and the tab is marked read on the server.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.talsato.gartarex.duoban.UI.load.LoadCounter;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Notify;
import com.talsato.gartarex.duoban.javaBean.OrderMsg;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemChatActivity extends ModelToolbarActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Declared raw so it can hold either adapter, and so addMoreData accepts the list parsed for
     * either tab.
     */
    LoadMoreAdapter adapter;
    LoadCounter pagingHelper;
    /**
     * notifies backs SystemAdapter and orders backs OrderMsgAdapter, and only the one matching
     * tabType is passed to an adapter.
     */
    List<Notify> notifies = new ArrayList<>();
    List<OrderMsg> orders = new ArrayList<>();
    /**
     * Set once in onCreate from the "type" extra, defaulting to 0, and read by every request and
     * parse branch.
     */
    int tabType;

    /**
     * 标记一键已读标记
     */
    private void markAsRead() {
        // A tabType outside 0–3 sends an empty type parameter.
        String type = "";
        switch (tabType) {
            case 0:
                type = "notice";
                break;
            case 1:
                type = "system";
                break;
            case 2:
                type = "friend";
                break;
            case 3:
                type = "order";
                break;
        }
        // The response is ignored, so a failed mark-as-read is not retried or shown to the user.
        ApiClient.createUserRequest("appisread", context)
                .addParam("type", type)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {

                    }
                });
    }

    /**
     * type must be 0–3. Other values open a screen with no title that loads nothing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SystemChatActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void loadPage(int page) {
        // tryStart returns false while a load is already running, so repeated scroll triggers do
        // not send duplicate page requests.
        if (!pagingHelper.tryStart()) return;
        RequestBuilder rb = null;

        switch (tabType) {
            case 0:
                // Announcements use createRequest, while the other tabs use createUserRequest with
                // the context.
                rb = ApiClient.createRequest("appnotice");
                break;
            case 1:
                rb = ApiClient.createUserRequest("appsystem", context);
                break;
            case 2:
                rb = ApiClient.createUserRequest("appfriendmsg", context);
                break;
            case 3:
                rb = ApiClient.createUserRequest("appordermsg", context);
                break;
            default:
                return;
        }
        rb.addParam("page", page)
                .execute(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String msg, String code) {
                        // On failure the loading footer is cleared, but the page counter is not
                        // advanced, so the same page is requested next time.
                        super.onResultFault(msg, code);
                        adapter.finishLoading();
                    }

                    @Override
                    public void onResultFinish(String data) {
                        super.onResultFinish(data);
                        // Releases the tryStart guard and ends any pull-to-refresh animation.
                        pagingHelper.finish();
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void onResultOk(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            List list;
                            // Tab 3 returns order records and the rest return notices, so the
                            // element type for the "list" array depends on tabType.
                            if (tabType != 3) {
                                Type listType = new TypeToken<List<Notify>>() {
                                }.getType();
                                list = GsonUtils.createGson().fromJson(object.getString("list"), listType);
                            } else {
                                Type listType = new TypeToken<List<OrderMsg>>() {
                                }.getType();
                                list = GsonUtils.createGson().fromJson(object.getString("list"), listType);
                            }
                            // An empty page ends paging: cancel leaves the counter unchanged and
                            // the adapter stops asking for more. Otherwise the counter moves to
                            // the next page before the items are appended, for example from 1 to 2
                            // after the first page.
                            if (list.size() == 0) {
                                pagingHelper.cancel();
                                adapter.setNoMoreData();
                            } else {
                                pagingHelper.increment();
                                adapter.addMoreData(list);
                            }
                        } catch (JSONException e) {
                            // A missing or non-JSON "list" only clears the loading footer, and no
                            // items are added.
                            LogUtil.t(e);
                            adapter.finishLoading();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_chat);
        ButterKnife.bind(this);
        // Must be read before the adapter is chosen and before any request, since both depend on
        // it.
        tabType = getIntent().getIntExtra("type", 0);

        setupActionBar();
        switch (tabType) {
            case 0:
                setTitle("官方公告");
                break;
            case 1:
                setTitle("系统通知");
                break;
            case 2:
                setTitle("好友通知");
                break;
            case 3:
                setTitle("订单消息");
                break;
        }
        // Pages count from 1, and it must exist before loadPage runs because loadPage calls
        // tryStart on it.
        pagingHelper = new LoadCounter(1);
        if(tabType!=3)adapter = new SystemAdapter(context, notifies, recycler,tabType);
        else adapter = new OrderMsgAdapter(context, orders, recycler);
        adapter.setLoadMoreListener(new CompletionListener() {
            @Override
            public void onComplete() {
                // Asks for whatever page number the counter holds, which increment advanced after
                // the last non-empty page.
                loadPage(pagingHelper.getCount());
            }
        });
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 10));
        recycler.setAdapter(adapter);
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 and empties the list before reloading, so old and new
                // rows are not mixed.
                pagingHelper.reset();
                adapter.clearItems();
                loadPage(pagingHelper.getCount());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is scrolled to its top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Same as loadPage(pagingHelper.getCount()) here, since the counter was just created at 1.
        loadPage(1);
        markAsRead();
    }
}
