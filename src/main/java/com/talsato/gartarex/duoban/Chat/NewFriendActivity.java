/*
 * Lists new friends. onCreate binds the views, sets up the toolbar, and attaches a SearchAdapter
 * over the friends list, then calls loadFriends. loadFriends fetches "appnewfriend" and refills
 * that same list in place before notifying the adapter. A toolbar item with id 1 opens
 * SearchActivity.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.SearchModel.SearchActivity;
import com.talsato.gartarex.duoban.SearchModel.SearchAdapter;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    SearchAdapter adapter;
    /**
     * The adapter is given this list instance, so loadFriends must clear and refill it rather than
     * assign a new list.
     */
    List<User> friends = new ArrayList<>();

    public void loadFriends() {
        ApiClient.createUserRequest("appnewfriend", context).setCallback(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String r) {
                try {
                    JSONObject jsonObject = new JSONObject(r);
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    // getString throws JSONException when "list" is absent; the exception is
                    // logged and the shown list stays as it was.
                    List<User> users = new Gson().fromJson(jsonObject.getString("list"), type);
                    friends.clear();
                    friends.addAll(users);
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
        setContentView(R.layout.activity_new_friend);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initToolbar();

        setTitle("新的朋友");

        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        // The adapter is created before loadFriends, because the response callback notifies it.
        adapter = new SearchAdapter(context, friends);
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 2));
        recycler.setAdapter(adapter);

        loadFriends();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the value onOptionsItemSelected checks to open search.
        MenuItem search = menu.add(Menu.NONE, 1, Menu.NONE, "搜索朋友");
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            Intent intent = new Intent(context, SearchActivity.class);
            startActivity(intent);
        }

        // super still runs for every item, including the search item, so toolbar items such as
        // home keep their default handling.
        return super.onOptionsItemSelected(item);
    }
}
