/*
 * Shows the products of one category, given by the "type" extra, in two tabs that share one
 * RecyclerView and pull-to-refresh frame. Each tab has its own paging adapter: the first tab uses
 * newAdapter with player_type 1 and the second uses hotAdapter with player_type 2, and switching
 * tabs swaps the adapter. loadProducts posts the page, type, category id and every chosen filter,
 * then either sets or appends the result. The filter conditions load once at start; the menu opens
 * FilterActivity with them, and its result replaces the filters and reloads the list.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.FilterCondition;
import com.talsato.gartarex.duoban.javaBean.Product;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends ModelToolbarActivity {

    MainQuickAdpater hotAdapter;
    MainQuickAdpater newAdapter;

    @BindView(R.id.tablayout)
    TabLayout tablayout;

    /**
     * Null until the appscreen request succeeds; while it is null, the filter menu item does
     * nothing.
     */
    List<FilterCondition> filterConditions;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        // Id 1 is the value that onOptionsItemSelected matches.
        menu.add(Menu.NONE, 1, Menu.NONE, "筛选")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Key-value pairs sent as extra request parameters; FilterActivity's result replaces the whole
     * map.
     */
    Map<String, String> chosenFilters = new HashMap<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (filterConditions != null)
                    FilterActivity.start(this, 11, filterConditions, chosenFilters);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFloatWindow() {
        ApiClient.createRequest("appscreen")
                .addParam("cate_id", cateId)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<FilterCondition>>() {
                            }.getType();
                            filterConditions = GsonUtils.createGson().fromJson(object.getString("list"), type);
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    /**
     * The category id travels as the "type" extra and becomes cateId in onCreate.
     */
    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private void loadProducts(final BaseLoadAdapter ad, final int page, final int type) {
        RequestBuilder builder = ApiClient.createRequest("appindex")
                .addIntParam("page", page)
                .addIntParam("player_type", type)
                .addParam("cid", cateId);


        // Each chosen filter becomes one request parameter, so an empty map sends only page,
        // player_type and cid.
        for (String key : chosenFilters.keySet()) {
            builder.addParam(key, chosenFilters.get(key));
        }

        builder.post(new ApiClient.ApiCallback() {
            @Override
            public void onResultFinish(String msg) {
                super.onResultFinish(msg);
                // Ends the pull-to-refresh animation whatever the outcome of the request.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Type type = new TypeToken<List<Product>>() {
                    }.getType();
                    List<Product> list = new Gson().fromJson(object.getString("list"), type);

                    // The first page replaces the adapter's items and any later page appends; both
                    // tell the adapter the next page is page + 1. Example: page 1 with 10 items
                    // sets them and the next page is 2; if page 2 comes back empty, nothing is
                    // added and the adapter is marked finished.
                    if (page == ad.getFirstPage()) {
                        ad.setItems(page + 1, list);
                    } else
                        ad.appendItems(page + 1, list);

                    if (list.size() == 0)
                        ad.setLoadFinished();

                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }

    /**
     * Returns the adapter of the selected tab: position 0 maps to newAdapter and any other
     * position to hotAdapter.
     */
    private BaseLoadAdapter showFloatView() {
        if (tablayout.getSelectedTabPosition() == 0)
            return newAdapter;
        else
            return hotAdapter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    // New filters clear both tabs, so neither keeps results from the old filters.
                    // autoRefresh reloads the visible tab, and the other tab reloads when it is
                    // selected and found empty.
                    chosenFilters = (Map<String, String>) data.getSerializableExtra("choosed");
                    hotAdapter.setItems(hotAdapter.getFirstPage(), new ArrayList<Product>());
                    newAdapter.setItems(newAdapter.getFirstPage(), new ArrayList<Product>());
                    ptrFrame.autoRefresh();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    String cateId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);

        cateId = getIntent().getStringExtra("type");
        setupActionBar();
        setTitle(getIntent().getStringExtra("title"));

        tablayout.addTab(tablayout.newTab().setText("热门"));
        tablayout.addTab(tablayout.newTab().setText("新人"));

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                recycler.setAdapter(showFloatView());
                // A tab with no items refreshes on selection, which is how the second tab gets its
                // first page.
                if (showFloatView().getItems().size() == 0) {
                    ptrFrame.autoRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        hotAdapter = new MainQuickAdpater(context, recycler);
        hotAdapter.setFirstPage(1);
        hotAdapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts(hotAdapter, hotAdapter.getCurrentPage(), 2);
            }

            @Override
            public void onRetry() {
                loadProducts(hotAdapter, hotAdapter.getFirstPage(), 2);
            }
        });
        hotAdapter.setOnItemClickListener(new BaseLoadAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(BaseLoadAdapter adapter, View view, int pos, Product data) {
                ProductDetailActivity.start(context, data.getId());
            }
        });

        newAdapter = new MainQuickAdpater(context, recycler);
        newAdapter.setFirstPage(1);
        newAdapter.setLoadListener(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadProducts(newAdapter, newAdapter.getCurrentPage(), 1);
            }

            @Override
            public void onRetry() {
                loadProducts(newAdapter, newAdapter.getFirstPage(), 1);
            }
        });
        newAdapter.setOnItemClickListener(new BaseLoadAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(BaseLoadAdapter adapter, View view, int pos, Product data) {
                ProductDetailActivity.start(context, data.getId());
            }
        });

        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 7));
        // Starts on newAdapter, which matches tab position 0 being selected.
        recycler.setAdapter(newAdapter);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks the adapter of the visible tab to retryLoad.
                showFloatView().retryLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Loads the first tab's products, then fetches the filter conditions for this category.
        ptrFrame.autoRefresh();
        initFloatWindow();
    }


}
