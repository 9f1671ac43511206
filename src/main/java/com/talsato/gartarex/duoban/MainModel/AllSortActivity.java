/*
 * Shows every category group from the server in a vertical list. onCreate inflates the layout,
 * binds the RecyclerView, attaches an AllSortAdapter over the shared allSorts list and then calls
 * loadCategories. Its callback parses the response, appends the groups to that same list and tells
 * the adapter to redraw.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.AllSort;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSortActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    AllSortAdapter adapter;

    /**
     * Passed by reference to the adapter, so entries appended by loadCategories appear once
     * notifyDataSetChanged runs.
     */
    List<AllSort> allSorts = new ArrayList<>();


    private void loadCategories() {
        ApiClient.createRequest("appnewcate")
                .addParams("a", new String[]{"a"})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String bodyIn) {
                        //解析分类列表
                        try {
                            // The body must be a JSON object with an "all" field, which is read as
                            // text and handed to Gson. A missing field or a non-object body throws
                            // JSONException, which is only logged and leaves the list unchanged.
                            JSONObject jb = new JSONObject(bodyIn);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<AllSort>, which Gson needs in order to build AllSort elements.
                            Type type0 = new TypeToken<List<AllSort>>() {
                            }.getType();
                            List<AllSort> sorts = gson.fromJson(jb.getString("all"), type0);
                            allSorts.addAll(sorts);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sort);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("全部分类");
        adapter = new AllSortAdapter(context, allSorts);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 15));
        recycler.setAdapter(adapter);
        // Runs after setAdapter, so the callback finds the adapter already created.
        loadCategories();
    }

}
