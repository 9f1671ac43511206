/*
 * Shows one tab of the seller's orders as a paged list with pull-to-refresh and load-more. Pages
 * come from "appsellerorder", filtered by the tab index plus one. loadCounter supplies the page
 * number and gates overlapping loads. Four actions reset loadCounter, clear the adapter and reload
 * from the counter's page: a refresh, a successful accept/reject, a payment result flagged 1, and
 * the first load. Rows at status 1 offer accept and reject through a confirm dialog. Tapping any
 * row opens payment for that order.
 */
package com.talsato.gartarex.duoban.MyFragment.MyOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.MainModel.GiftListener;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.OrderItemView;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.talsato.gartarex.duoban.UI.load.LoadCounter;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Order;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragment extends Fragment{
    /**
     * Created with 1, and getCount() is used as the page number for each request. The callbacks
     * call increment() after a non-empty page, cancel() after an empty one and finish() when a
     * request ends. reset() is called before every full reload.
     */
    LoadCounter loadCounter;
    @BindView(R.id.orderBase_listView)
    RecyclerView listView;
    @BindView(R.id.order_emptyBtn)
    Button emptyBtn;
    @BindView(R.id.order_emptyLay)
    LinearLayout emptyLay;
    @BindView(R.id.orderBase_ptr)
    PtrClassicFrameLayout ptr;
    /**
     * It is built over the same orders list that openPayment and the empty-state checks read.
     */
    OrderListAdapter orderAdapter;

    /**
     * The tab index from the arguments. It is sent to the server as status position+1, so tab 0
     * asks for status 1 and tab 5 asks for status 6.
     */
    private int position;

    private List<Order> orders = new ArrayList<>();
    LoadingDialog loadingDialog;
    /**
     * Set only if the attaching context implements GiftListener; otherwise it stays null.
     */
    GiftListener host;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_new_base_order,container,false);
        ButterKnife.bind(this,view);
        // Expects arguments to be set, as MyOrderFragmentVpAdapter does. With no arguments bundle,
        // getArguments() returns null here.
        position=getArguments().getInt("position",0);
        loadCounter = new LoadCounter(1);
        loadingDialog = new LoadingDialog(getContext());
        orderAdapter=new OrderListAdapter(getContext(),orders,listView);
        // Load-more asks for the page that loadCounter currently holds.
        orderAdapter.setLoadMoreListener(new CompletionListener() {
            @Override
            public void onComplete() {
                loadOrders(loadCounter.getCount());
            }
        });
        listView.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        listView.addItemDecoration(new SimpleDividerDecoration(getContext(), 10));
        listView.setAdapter(orderAdapter);


        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),MainActivity.class).setAction("page"));
            }
        });

        // A pull is allowed only when the list can't scroll further up. The refresh clears the
        // rows and starts again from the counter's reset page.
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCounter.reset();
                orderAdapter.clearItems();
                loadOrders(loadCounter.getCount());
            }
        });
        // The first load asks for page 1 directly, which matches the counter's initial value of 1.
        loadOrders(1);
        return view;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof GiftListener)
            host = (GiftListener) context;
    }

    /**
     * The dialog is nulled after it is cancelled. The callbacks in updateOrderStatus return early
     * when it is null, so a response that arrives after destruction doesn't touch the dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadingDialog!=null){
            loadingDialog.cancel();
            loadingDialog=null;
        }
    }

    public class OrderListAdapter extends LoadMoreAdapter<Order> {

        public OrderListAdapter(Context context, List<Order> data, RecyclerView recyclerView) {
            super(context, data, recyclerView);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(new OrderItemView(getContext()));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position2, Order order) {
            final OrderItemView itemView=((OrderViewHolder) holder).orderItem;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPayment(position2);
                }
            });
            Log.i("Log",order.getAvatar());
            Log.i("Log",order.getNickname());
            // Each known status from -1 to 6 sets the button count, the status label and the
            // button texts it needs. Case 1 is the only one that uses button count 0. Any other
            // status only sets the button count to 3 and leaves the earlier texts as they were.
            switch (order.getStatus()) {
                case -1:
                    itemView.setButtonNum(3);
                    itemView.setStatusWithColor("已取消", getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case 0:
                    itemView.setButtonNum(3);
                    itemView.setStatus("待支付");
                    itemView.setCancelText("取消");
                    itemView.setSureText("付款");
                    break;
                case 1:
                    itemView.setButtonNum(0);
                    itemView.setStatus("待接单");
                    itemView.setSureText("接单");
                    itemView.setCancelText("拒绝");
                    break;
                case 2:
                    itemView.setButtonNum(3);
                    itemView.setStatus("待确认");
                    itemView.setSureText("确认");
                    itemView.setCancelText("退款");
                    break;
                case 3:
                    itemView.setButtonNum(3);
                    itemView.setStatus("待评价");
                    itemView.setSureText("评价");
                    break;
                case 4:
                    itemView.setButtonNum(3);
                    itemView.setStatus("退款仲裁中");
                    break;
                case 5:
                    itemView.setButtonNum(3);
                    itemView.setStatus("已退款");
                    itemView.setSureText("评价");
                    break;
                case 6:
                    itemView.setButtonNum(3);
                    itemView.setStatusWithColor("已完成", getResources().getColor(R.color.text_black));
                    break;
                default:
                    itemView.setButtonNum(3);
                    break;
            }

            // Both buttons act only for status 1. Confirming the dialog, which reports "1", sends
            // "shipping" for the sure button or "cancel" for the cancel button. At any other
            // status the buttons do nothing here.
            itemView.setOnClick(new OrderItemView.OnOrderActionListener() {
                @Override
                public void onSure() {
                    if (order.getStatus() == 1) {
                        DialogHelper.showConfirmDialog(getContext(), "是否确认接单", new DialogHelper.SelectionCallback() {
                            @Override
                            public void onSelected(String which) {
                                if (which.equals("1")) {
                                    updateOrderStatus(order.getOrder_id(), "shipping");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    if (order.getStatus() == 1) {
                        DialogHelper.showConfirmDialog(getContext(), "是否拒绝服务", new DialogHelper.SelectionCallback() {
                            @Override
                            public void onSelected(String which) {
                                if (which.equals("1")) {
                                    updateOrderStatus(order.getOrder_id(), "cancel");
                                }
                            }
                        });
                    }
                }
            });

            itemView.setName(order.getNickname());
            itemView.setTime(order.getCreatetime());
            itemView.setIcon(order.getAvatar());
            itemView.setTitle(order.getTitle());
            itemView.setOrderNum(order.getNum(), order.getDanwei());
            itemView.setPrice(order.getGoodsprice());
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder {
            OrderItemView orderItem;

            public OrderViewHolder(View itemView) {
                super(itemView);
                orderItem = (OrderItemView) itemView;
            }
        }
    }
    /**
     * Shows the loading dialog, then posts an "appordercontrol" user request with the order id and
     * operation. On success it shows a short message chosen by the operation and reloads the list
     * from the counter's reset page. On a fault it shows a generic busy message and does not
     * reload. The response is parsed only as JSON; a JSONException skips the message and the
     * reload.
     */
    private void updateOrderStatus(String orderId, final String status) {
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol", getContext())
                .addParam("order_id", orderId)
                .addParam("operation", status)
                .setCallback(new ApiClient.ApiCallback() {

                    @Override
                    public void onResultFault(String code, String message) {
                        super.onResultFault(code, message);
                        if (loadingDialog == null)
                            return;
                        loadingDialog.showResult("网络繁忙...");
                    }

                    @Override
                    public void onResultOk(String result) {
                        if (loadingDialog == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (status.equals("shipping")) {
                                loadingDialog.showResultShort("已完成服务");
                            } else {
                                loadingDialog.showResultShort("已拒绝服务");
                            }
                            loadCounter.reset();
                            orderAdapter.clearItems();
                            loadOrders(loadCounter.getCount());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Returns at once while loadCounter is not idle, so a second trigger during a request is
     * dropped. Status, seller id, token and page are sent as parameters to the unauthenticated
     * request builder.
     */
    private void loadOrders(int page){
        if (!loadCounter.isIdle())
            return;
        ApiClient.createRequest("appsellerorder")
                .addParam("status", position+1)
                .addParam("seller_id", CommonUtils.getUserId(getContext()))
                .addParam("token",CommonUtils.getToken(getContext()))
                .addParam("page", page)
                .setCallback(new ApiClient.ApiCallback(){
                    @Override
                    public void onResultFault(String code, String message) {
                        super.onResultFault(code, message);
                        orderAdapter.resetLoadState();
                    }

                    // Calls finish() on the counter and stops the pull-to-refresh indicator.
                    @Override
                    public void onResultFinish(String result) {
                        super.onResultFinish(result);
                        loadCounter.finish();
                        ptr.refreshComplete();
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Type listType = new TypeToken<List<Order>>() {
                            }.getType();
                            List<Order> orderList = GsonUtils.createGson().fromJson(jsonObject.getString("list"), listType);
                            // An empty page marks the end of the data, and the adapter stops
                            // asking for more. A non-empty page advances the counter and appends
                            // rows, so the next load-more asks for the following page.
                            if (orderList.size() == 0) {
                                loadCounter.cancel();
                                orderAdapter.setNoMoreData();
                            } else {
                                loadCounter.increment();
                                orderAdapter.addMoreData(orderList);
                            }
                            // This is decided from orders after the new rows are added, so an
                            // empty first page shows the empty layout with its button back to the
                            // main screen.
                            if (orders.size() == 0) {
                                emptyLay.setVisibility(View.VISIBLE);
                            } else {
                                emptyLay.setVisibility(View.GONE);
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                            orderAdapter.resetLoadState();
                            emptyLay.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });

    }
    /**
     * Starts PayActivity for the order at this position with status 1. The result comes back to
     * onActivityResult under request code 0x1234.
     */
    public void openPayment(int position) {
        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("orderId", orders.get(position).getOrder_id());
        intent.putExtra("status",1);
        startActivityForResult(intent, 0x1234);
    }


    /**
     * Reloads from the counter's reset page only when the result carries flag 1. The request code
     * and result code are not checked. A null result, such as when no data is returned, leaves the
     * list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null) {
            int result = data.getIntExtra("flag", 0);
            if (result == 1) {
                loadCounter.reset();
                orderAdapter.clearItems();
                loadOrders(loadCounter.getCount());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
