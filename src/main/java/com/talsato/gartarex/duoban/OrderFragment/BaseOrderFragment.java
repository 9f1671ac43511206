/*
 * Shows one status tab of the user's order list, loading orders page by page from the
 * "appuserorder" endpoint and sending the tab index plus one as the status filter. loadOrders adds
 * each page to the shared orders list that OrderAdapter draws. The loading, noMoreData and
 * requestGeneration fields keep one request in flight and drop answers that arrive after a reset.
 * Pull-to-refresh, a returned "flag" of 1 and a successful order operation each call resetPaging
 * and then loadOrders(1). Item taps and row buttons open payment, refund or evaluation screens
 * with request code 291, or send cancel and confirm through operateOrder.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Cart.OrderSureActivity;
import com.talsato.gartarex.duoban.MainModel.GiftListener;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.OrderItemView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.javaBean.Order;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类是订单父Fragment
 */
public class BaseOrderFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private PtrClassicFrameLayout refreshLayout;
    private OrderAdapter adapter;
    /**
     * Backing list for OrderAdapter, which reads this field directly. A page-1 refresh result
     * replaces the list object and other pages are appended to it, so the adapter always sees the
     * current list.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Tab index from the "position" argument. It is sent as status position+1, so tab 0 asks the
     * server for status 1.
     */
    private int position;
    /**
     * Next page to request. It starts at 1 and advances only when a response parses, so after a
     * failure the next scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * Plain TextView added below the rows once a later page comes back empty, marking the end of
     * the data.
     */
    private TextView footerView;
    /**
     * Shows progress and results of order operations. onDestroy sets it to null, and the
     * operateOrder callbacks check for that before using it.
     */
    LoadingDialog loadingDialog;
    /**
     * Host activity, kept only if it implements GiftListener. The empty-state button uses it to
     * switch to tab 0.
     */
    GiftListener tabSwitcher;
    /**
     * Starts paging over from page 1 with an empty list. It also clears the loading flag, so a
     * reload can start even while an earlier request is still pending. noMoreData and the
     * end-of-list footer are cleared too.
     */
    private void resetPaging() {
        page = 1;
        loading = false;
        noMoreData = false;
        requestGeneration++;
        orders.clear();
        listView.removeFooterView(footerView);
        // Redraws at once, so the list shows no rows until the first page arrives.
        adapter.notifyDataSetChanged();
    }

    /**
     * True while a page request is pending. loadOrders returns at once while it is set, and each
     * callback of the current generation clears it.
     */
    private boolean loading = false;
    /**
     * Advanced by resetPaging so that responses to requests sent before it are ignored.
     */
    private int requestGeneration = 0;
    /**
     * Requests one page of orders for this tab. It returns early when the data has ended (still
     * stopping the refresh spinner) or when a request is pending. The generation captured before
     * the call lets each callback ignore itself if resetPaging ran in between. The failure paths
     * only clear loading and stop the spinner, leaving page unchanged.
     */
    private void loadOrders(final int pageIndex) {
        if (noMoreData){
            // No request will run to end the pull-to-refresh indicator, so it is stopped here.
            refreshLayout.refreshComplete();
            return;
        }
        if (loading) return;
        loading = true;
        final int generation = requestGeneration;
        ApiClient.createUserRequest("appuserorder", getContext()).addParam("status", position+1).addParam("page", pageIndex).execute(new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                if (generation != requestGeneration) return;
                loading = false;
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResultFault(String code, String info) {
                super.onResultFault(code, info);
                if (generation != requestGeneration) return;
                loading = false;
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResultOk(String info) {
                // A stale response leaves loading alone, because resetPaging already cleared it
                // for the newer request.
                if (generation != requestGeneration) return;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    Type type = new TypeToken<List<Order>>(){}.getType();
                    // The body is a JSON object whose "list" field holds the order array. A
                    // missing field throws JSONException, which the catch below handles.
                    List<Order> orderList = new Gson().fromJson(jsonObject.getString("list"), type);
                    // The page counts as fetched even when it is empty; noMoreData then blocks
                    // further requests.
                    page++;
                    // The footer is added only once, and only when earlier pages gave rows and
                    // this page is empty. For example, 10 orders shown and page 3 returning 0
                    // items adds it. An empty first page shows the empty layout instead.
                    if (orderList.size() ==0 && orders.size() !=0 && listView.getFooterViewsCount() == 0){
                        listView.addFooterView(footerView);
                    }
                    if (orderList.size() == 0)
                        noMoreData = true;
                    loading = false;
                    // A page-1 response during pull-to-refresh replaces the list; any other
                    // response is appended. After a reset the list is already empty, so both paths
                    // give the same rows.
                    if (refreshLayout.isRefreshing() && pageIndex == 1)
                        orders = orderList;
                    else
                        orders.addAll(orderList);
                    // The empty state shows only when no orders at all are loaded.
                    if (orders.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Paging is driven by scroll state changes, not by onScroll, so a page is fetched only when
     * the user starts dragging.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // This is the last visible adapter position. With 20 orders, touching the list while
            // row 18 or later is visible requests the next page; the loading flag stops repeat
            // requests.
            int last = view.getLastVisiblePosition();
            // load the next page when the user drags near the end of the list
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && last > orders.size() - 3)
                loadOrders(page);
            LogUtil.i(scrollState + "  onScrollStateChanged  "+last);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Sends a cancel or confirm operation for one order to "appordercontrol" while the progress
     * dialog shows. On success the list reloads from page 1, and a confirm also opens
     * EvaluateActivity for the same order. Both callbacks return at once if onDestroy has already
     * cleared the dialog.
     */
    private void operateOrder(final String orderId, final String operation) {
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol", getContext()).addParam("order_id", orderId).addParam("operation", operation).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String code, String info) {
                super.onResultFault(code, info);
                if (loadingDialog == null) return;
                loadingDialog.showResult("网络繁忙...");
            }

            @Override
            public void onResultOk(String info) {
                if (loadingDialog == null) return;
                try {
                    // The response is only checked to be JSON. A parse failure skips the reload
                    // and the message.
                    new JSONObject(info);
                    resetPaging();
                    loadOrders(1);
                    if (operation.equals("confirm")) {
                        loadingDialog.showResultShort("已确认付款");
                        startActivityForResult(new Intent(getContext(), EvaluateActivity.class).
                                putExtra("orderId", orderId), 291);
                    } else {
                        loadingDialog.showResultShort("订单已取消");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any screen started from here may return an Intent with "flag" set to 1 to force a reload
     * from page 1. Request and result codes are not checked, and a missing flag defaults to 0 and
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int flag = data.getIntExtra("flag", 0);
            if (flag == 1) {
                resetPaging();
                loadOrders(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof GiftListener){
            tabSwitcher = (GiftListener) context;
        }
    }

    /**
     * Inflates the layout, reads the tab index, wires up the list, the empty-state button and the
     * pull-to-refresh handler, and starts the first page load. getArguments must hold a Bundle,
     * since it is read without a null check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.order_base_lay, null);
        position = this.getArguments().getInt("position", 0);

        listView = (ListView) root.findViewById(R.id.orderBase_listView);
        emptyLayout = (LinearLayout) root.findViewById(R.id.order_emptyLay);
        emptyButton = (Button) root.findViewById(R.id.order_emptyBtn);
        emptyButton.setVisibility(View.VISIBLE);
        refreshLayout = (PtrClassicFrameLayout) root.findViewById(R.id.orderBase_ptr);
        adapter = new OrderAdapter();
        // Clears rows and flags left from an earlier view of this fragment and advances the
        // generation, so that view's pending responses are ignored. The first page then loads with
        // page equal to 1.
        resetPaging();
        loadOrders(page);
        loadingDialog = new LoadingDialog(getContext());
        footerView = new TextView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no orders shown, the button asks the host to switch to tab 0.
                if(tabSwitcher!=null)
                    tabSwitcher.onGiftSent(0);
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reset comes first so that the loading flag cannot block the refresh request.
                resetPaging();
                loadOrders(1);
            }
        });
        listView.setOnScrollListener(scrollListener);
        return root;
    }

    /**
     * Cancels and clears the dialog, so pending operateOrder callbacks see null and return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Orders awaiting payment (status 0) open OrderSureActivity with the pay log id. Every other
     * status opens PayActivity with the order id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        // the footer view has no order behind it
        if (position1 >= orders.size()) return;
        Intent intent;
        String orderId;
        if (orders.get(position1).getStatus() == 0) {
            intent = new Intent(getContext(), OrderSureActivity.class);
            orderId = orders.get(position1).getPaylog_id();
        } else {
            intent = new Intent(getContext(), PayActivity.class);
            orderId = orders.get(position1).getOrder_id();
        }
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 291);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Draws rows straight from the fragment's orders list. getItem and getItemId return fixed
     * values, and rows are built from position and status alone.
     */
    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The recycled view is discarded, so each row gets a new item view built for its
            // status.
            view = null;
            // The int passed to OrderItemView picks its layout variant. Each status then sets its
            // label and the button captions whose actions are handled below.
            switch (orders.get(position).getStatus()) {
                case 0:
                    view = new OrderItemView(getContext(), 0);
                    ((OrderItemView) view).setStatus("待支付");
                    ((OrderItemView) view).setCancelText("取消");
                    ((OrderItemView) view).setSureText("付款");
                    break;
                case 1:
                    view = new OrderItemView(getContext(), 1);
                    ((OrderItemView) view).setStatus(getString(R.string.order_wait_receive));
                    ((OrderItemView) view).setCancelText("退款");
                    break;
                case 2://待确认
                    view = new OrderItemView(getContext(), 0);
                    ((OrderItemView) view).setStatus("待确认");
                    ((OrderItemView) view).setSureText("确认");
                    ((OrderItemView) view).setCancelText("退款");
                    break;
                case 3://待评价
                    view = new OrderItemView(getContext(), 2);
                    ((OrderItemView) view).setStatus("待评价");
                    ((OrderItemView) view).setSureText("评价");
                    break;
                case 4://退款仲裁中
                    view = new OrderItemView(getContext(), 3);
                    ((OrderItemView) view).setStatus("退款仲裁中");
                    break;
                case 5://已退款
                    view = new OrderItemView(getContext(), 3);
                    ((OrderItemView) view).setStatus("已退款");
                    ((OrderItemView) view).setSureText("评价");
                    break;
                case 6://已完成
                    view = new OrderItemView(getContext(), 3);
                    ((OrderItemView) view).setStatusWithColor("已完成", getResources().getColor(R.color.text_black));
                    break;
                case -1://已取消
                    view = new OrderItemView(getContext(), 3);
                    ((OrderItemView) view).setStatusWithColor("已取消", getResources().getColor(R.color.colorPrimaryDark));
                    break;
            }
            // A status not listed above falls back to variant 0 with no label or button text set.
            if (view == null)
                view = new OrderItemView(getContext(), 0);
            ((OrderItemView) view).setOnClick(new OrderItemView.OnOrderActionListener() {
                @Override
                public void onCancel() {
                    // Status 0 cancels after a confirmation dialog, and statuses 1 and 2 open the
                    // refund screen. Other statuses ignore the tap.
                    switch (orders.get(position).getStatus()) {
                        case 0:
                            DialogHelper.showConfirmDialog(getContext(), "是否确认取消订单", new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String value) {
                                    // Only a selection value of "1" goes on to cancel.
                                    if (value.equals("1"))
                                        operateOrder(orders.get(position).getOrder_id(), "cancel");
                                }
                            });
                            break;
                        case 2:
                        case 1://退款
                            startActivityForResult(new Intent(getContext(), ReturnMoneyActivity.class)
                                    .putExtra("orderId", orders.get(position).getOrder_id()), 291);
                            break;
                    }
                }

                @Override
                public void onSure() {
                    // Status 0 goes to payment, status 2 confirms after a dialog, and statuses 3
                    // and 5 open evaluation. Other statuses ignore the tap.
                    switch (orders.get(position).getStatus()) {
                        case 0://付款
                            Intent intent = new Intent(getContext(), OrderSureActivity.class);
                            intent.putExtra("orderId", orders.get(position).getPaylog_id());
                            startActivityForResult(intent, 291);
                            break;
                        case 2://确认
                            DialogHelper.showConfirmDialog(getContext(), "是否确认接单", new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String value) {
                                    if (value.equals("1"))
                                        operateOrder(orders.get(position).getOrder_id(), "confirm");
                                }
                            });
                            break;
                        case 5://已退款
                        case 3://评价
                            startActivityForResult(new Intent(getContext(), EvaluateActivity.class).
                                    putExtra("orderId", orders.get(position).getOrder_id()), 291);
                            break;
                    }
                }
            });
            ((OrderItemView) view).setName(orders.get(position).getNickname());
            ((OrderItemView) view).setTime(orders.get(position).getCreatetime());
            ((OrderItemView) view).setIcon(orders.get(position).getAvatar());
            ((OrderItemView) view).setTitle(orders.get(position).getTitle());
            ((OrderItemView) view).setOrderNum(orders.get(position).getNum(), orders.get(position).getDanwei());
            ((OrderItemView) view).setPrice(orders.get(position).getPrice());
            return view;
        }
    }

    /**
     * Set by an empty page. Further paging stays stopped until resetPaging or setUserVisibleHint
     * clears it.
     */
    private boolean noMoreData = false;

    /**
     * Any visibility change, shown or hidden, clears noMoreData so the next drag can request
     * again. page keeps its value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        noMoreData =false;
    }
}
