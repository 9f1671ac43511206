/*
 * Shows paged dispatch messages with pull-to-refresh. onCreate binds views, attaches a
 * DispatchMsgAdapter and installs two handlers. The pull handler only calls failLoading on the
 * adapter; the adapter's page listener calls loadMessages with a page number taken from the
 * adapter's counters. loadMessages requests "appdispatchmsg", parses "list" into DispatchMsg
 * objects, ends the refresh indicator and adds the items to the adapter. On start it also sends an
 * "appisread" request, and the options menu holds a settings icon that opens
 * DispatchSettingActivity.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.paging.PageListener;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.javaBean.DispatchMsg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度中心
 */

public class DispatchCenterActivity extends ModelToolbarActivity {

  DispatchMsgAdapter adapter;

  @BindView(R.id.recycler)
  RecyclerView recycler;

  @BindView(R.id.ptr_layout)
  PtrClassicFrameLayout ptrLayout;

  /**
   * Sent as the "type" parameter of the "appisread" request.
   */
  String type="dispatch";

  /**
   * The response body is ignored; only sending the request matters.
   */
  private void initFloatWindow() {
    ApiClient.createUserRequest("appisread", context)
        .param("type", type)
        .execute(new ApiClient.ApiCallback() {
      @Override
      public void onResultOk(String data) {
      }
    });
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, DispatchCenterActivity.class);
    context.startActivity(intent);
  }

  /**
   * page is sent as-is; the caller picks it from the adapter's counters.
   */
  private void loadMessages(final int page) {
    ApiClient.createUserRequest("appdispatchmsg", context)
        .param("page", page)
        .execute(new ApiClient.ApiCallback() {
          @Override
          public void onResultOk(String data) {
            try {
              JSONObject obj = new JSONObject(data);
              Type li = new TypeToken<List<DispatchMsg>>() {
              }.getType();

              List<DispatchMsg> dispatchMsgs = GsonUtils.createGson().
                  fromJson(obj.optString("list"), li);

              // The refresh indicator is stopped before branching, so it ends whether or not the
              // page has items.
              ptrLayout.refreshComplete();
              // An empty page marks loading finished on the adapter and adds nothing.
              if (dispatchMsgs.size() == 0) {
                adapter.finishLoading();
                return;
              }
              // Page 1 is added with appendItems at getPageSize() + 1; every other page uses
              // insertItems at getTotalCount() + 1.
              if (page == 1) {
                adapter.appendItems(adapter.getPageSize() + 1, dispatchMsgs);
              } else {
                adapter.insertItems(adapter.getTotalCount() + 1, dispatchMsgs);
              }
              // Redraws the whole list after either branch.
              adapter.notifyDataSetChanged();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

        });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dispatch_center);
    ButterKnife.bind(this);

    setTitle(R.string.dispatch_center);
    setupActionBar();

    adapter = new DispatchMsgAdapter(context, recycler);
    recycler.setLayoutManager(new LinearLayoutManager(context));
    recycler.setAdapter(adapter);

    //下拉刷新
    ptrLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull does not request data here; it only calls failLoading on the adapter.
        adapter.failLoading();
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The standard check allows the pull only when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
    });

    adapter.setStatusListener(new PageListener() {
      @Override
      public void onRefresh() {
        // A refresh asks for the page number equal to the adapter's total count; load-more asks
        // for the one equal to its page size.
        loadMessages(adapter.getTotalCount());
      }

      @Override
      public void onLoadMore() {
        loadMessages(adapter.getPageSize());
      }

      @Override
      public void onDataChanged(List items, List keys) {

      }
    });
    // The read-mark request is sent before the first failLoading call on the adapter.
    initFloatWindow();
    adapter.failLoading();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Id 1 is the settings item added in onPrepareOptionsMenu.
    if (item.getItemId() == 1) {
      DispatchSettingActivity.launch(context);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The item is removed before it is added again, so repeated prepare calls never stack
    // duplicate items with id 1.
    menu.removeItem(1);
    MenuItem menuItem = menu.add(Menu.NONE, 1, 0, "");
    menuItem.setIcon(R.drawable.dispatch_center_setting);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // Returning true lets the menu be displayed.
    return true;
  }
}
