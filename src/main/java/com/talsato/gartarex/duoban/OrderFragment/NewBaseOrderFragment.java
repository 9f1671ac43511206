/*
 * Shows one tab's paged list of the user's orders; the "position" argument picks which order
 * status the server is asked for. loadOrders requests one page, adds the results to the adapter
 * and updates the empty-state layout. LoadCounter decides whether a load may start and which page
 * number to ask for. Pull-to-refresh, a result returned with flag 1, and a successful cancel or
 * confirm all go through the same reset, clear and reload sequence. OrderAdapter draws each
 * order's buttons and status text from its status code, and routes taps to operateOrder or to
 * other screens. All of these screens are started with request code 291.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.Cart.OrderSureActivity;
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

public class NewBaseOrderFragment extends Fragment{


    /**
     * Set to null in onDestroy; operateOrder's callbacks check for null so they skip UI work once
     * the fragment is gone.
     */
    LoadingDialog loadingDialog;
    /**
     * Brackets each request with tryStart and finish, and getCount supplies the page number passed
     * to loadOrders.
     */
    LoadCounter loadCounter;
    /**
     * Assigned only when the host context implements GiftListener; otherwise it stays null.
     */
    GiftListener giftListener;
    /**
     * The status sent to the server is position+1, so tab 0 asks for status 1 and tab 5 asks for
     * status 6.
     */
    private int position;    //使用一个fragment来显示所有列表,使用position提供数据
    /**
     * Handed to the adapter as its item list; openOrder and the empty-layout check both read it
     * directly.
     */
    private List<Order> orders=new ArrayList<Order>();
    OrderAdapter adapter;


    @BindView(R.id.orderBase_listView)
    RecyclerView listView;

    @BindView(R.id.orderBase_ptr)
    PtrClassicFrameLayout ptr;
    @BindView(R.id.order_emptyLay)
    LinearLayout emptyLay;
    @BindView(R.id.order_emptyBtn)
    Button emptyBtn;



    //操作字段：operation--cancel取消订单，confirm成功完成任务，


    private void operateOrder(final String orderId, final String operation){
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol",getContext())
                .addParam("order_id",new String[]{orderId})
                .addParam("operation",new String[]{operation})
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String url, String msg) {
                        super.onResultFault(url, msg);
                        if (loadingDialog!=null)loadingDialog.showResult("网络繁忙...");
                    }

                    @Override
                    public void onResultOk(String jsonStr) {
                        // A null dialog means onDestroy has run, so the reply is dropped without
                        // touching the views.
                        if (loadingDialog==null)return;
                        try {
                            // The reply is parsed only to check that it is valid JSON; a
                            // JSONException skips the reload and the result message.
                            JSONObject jsonObject=new JSONObject(jsonStr);
                            // The counter is reset before getCount is read, so the reload starts
                            // from the first page instead of continuing the old paging.
                            loadCounter.reset();
                            adapter.clearItems();
                            loadOrders(loadCounter.getCount());
                            if (operation.equals("confirm")){   //确认任务：已完成，然后评价
                                loadingDialog.showResultShort("已确认付款");
                                // Uses the same request code 291 as every other launch;
                                // onActivityResult ignores the code and looks only at the "flag"
                                // extra.
                                startActivityForResult(new Intent(getContext(),EvaluateActivity.class).putExtra("orderId",orderId),291);
                            }else {     //取消任务
                                loadingDialog.showResultShort("订单已取消");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    //根据position加载不同的订单
    private void loadOrders(int page){

        // When tryStart refuses, no request is sent and the adapter and refresh header are left as
        // they are.
        if (!loadCounter.tryStart())return;

        ApiClient.createUserRequest("appuserorder",getContext())
                .addParam("status",new int[]{position+1})
                .addParam("page",new int[]{page})
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String url, String msg) {
                        super.onResultFault(url, msg);
                        // Ends the adapter's loading state after a failed request.
                        adapter.finishLoading();
                    }

                    @Override
                    public void onResultFinish(String jsonStr) {
                        // Releases the counter taken by tryStart and stops any pull-to-refresh
                        // animation.
                        super.onResultFinish(jsonStr);
                        loadCounter.finish();
                        ptr.refreshComplete();
                    }

                    @Override

                    public void onResultOk(String jsonStr) {
                        try {
                            JSONObject jsonObject=new JSONObject(jsonStr);
                            // A TypeToken is needed because the element type of List<Order> is
                            // erased at runtime, and Gson needs it to build Order objects.
                            Type tt=new TypeToken<List<Order>>(){}.getType();
                            List<Order> newOrders=GsonUtils.createGson().fromJson(jsonObject.getString("list"),tt);
                            // An empty page means the end of the data: the counter is cancelled
                            // and the adapter shows no more data. A non-empty page moves the
                            // counter on, so the next load asks for the following page.
                            if (newOrders.size()==0){
                                loadCounter.cancel();
                                adapter.setNoMoreData();
                            }else {
                                loadCounter.increment();
                                adapter.addMoreData(newOrders);
                            }
                            //根据显示是否显示“空”布局
                            if (orders.size()==0)emptyLay.setVisibility(View.VISIBLE);
                            else emptyLay.setVisibility(View.GONE);
                        }catch (JSONException e){
                            e.printStackTrace();
                            adapter.finishLoading();
                        }
                    }
                });

    }
    /**
     * The position indexes the shared orders list. Status 0 (unpaid) opens the order-confirm
     * screen with the pay-log id; every other status opens PayActivity with the order id.
     */
    public void openOrder(int position){
        Intent intent;
        String id;
        if (orders.get(position).getStatus()==0){
            intent = new Intent(getContext(),OrderSureActivity.class);
            id = orders.get(position).getPaylog_id();
        }else {
            intent = new Intent(getContext(),PayActivity.class);
            id = orders.get(position).getOrder_id();
        }
        intent.putExtra("orderId",id);
        startActivityForResult(intent,291);
    }

    public class OrderAdapter extends LoadMoreAdapter<Order>{

        public OrderAdapter(Context context, List<Order> items, RecyclerView recyclerView) {
            super(context, items, recyclerView);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Each row is a new OrderItemView, and the holder depends on the item view being of
            // that type.
            return new OrderViewHolder(new OrderItemView(getContext2()));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, final Order order) {
            OrderViewHolder orderViewHolder= (OrderViewHolder) holder;
            final OrderItemView item=orderViewHolder.orderItem;
            // The listener is set again on every bind, so it captures this bind's position, not
            // one left over from a recycled view.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrder(position);
                }
            });
            //根据订单状态设置按钮数量和状态文字
            switch (order.getStatus()){
                case 0: //待支付
                    item.setButtonNum(0);
                    item.setStatus("待支付");
                    item.setCancelText("取消");
                    item.setSureText("付款");
                    break;
                case 1:
                    item.setButtonNum(3);
                    item.setStatus(getString(R.string.order_wait_receive));
                    item.setCancelText("退款");
                    break;
                case 2:
                    item.setButtonNum(0);
                    item.setStatus("待确认");
                    item.setSureText("确认");
                    item.setCancelText("退款");
                    break;
                case 3:
                    item.setButtonNum(2);
                    item.setStatus("待评价");
                    item.setSureText("评价");
                    break;
                case 4:
                    item.setButtonNum(3);
                    item.setStatus("退款仲裁中");
                    break;
                case 5:
                    item.setButtonNum(3);
                    item.setStatus("已退款");
                    item.setSureText("评价");
                    break;
                case 6:     //已完成
                    item.setButtonNum(3);
                    item.setStatusWithColor("已完成",getResources().getColor(R.color.text_black));
                    break;
                case -1:    //已取消
                    item.setButtonNum(3);
                    item.setStatusWithColor("已取消",getResources().getColor(R.color.colorPrimaryDark));
                    break;
                default:
                    item.setButtonNum(0);

            }
            // Both actions read the order's status when tapped. A status with no matching case
            // does nothing.
            item.setOnClick(new OrderItemView.OnOrderActionListener() {
                @Override
                public void onCancel() {
                    // Status 0 asks for confirmation and then cancels. Statuses 1 and 2 open the
                    // refund request screen.
                    switch (order.getStatus()){
                        case 0:
                            DialogHelper.showConfirmDialog(getContext2(), "是否确认取消订单", new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String action) {
                                    // Only the action "1" counts as confirmation; any other value
                                    // leaves the order unchanged.
                                    if (action.equals("1"))operateOrder(order.getOrder_id(),"cancel");
                                }
                            });

                            break;
                        case 1:
                            startActivityForResult(new Intent(getContext2(),ApplyForRefundActivity.class).putExtra("orderId",order.getOrder_id()),291);
                            break;
                        case 2:
                            startActivityForResult(new Intent(getContext2(),ApplyForRefundActivity.class).putExtra("orderId",order.getOrder_id()),291);
                            break;
                    }
                }

                @Override
                public void onSure() {
                    // Status 0 opens payment with the pay-log id, status 2 asks before confirming,
                    // and statuses 3 and 5 open the evaluation screen. Statuses 1, 4 and 6 do
                    // nothing.
                    switch (order.getStatus()){
                        case 0:
                            Intent intent=new Intent(getContext2(),OrderSureActivity.class);
                            intent.putExtra("orderId",order.getPaylog_id());
                            startActivityForResult(intent,291);
                            break;
                        case 1:
                            break;
                        case 2:
                            DialogHelper.showConfirmDialog(getContext2(),"是否确认订单",new DialogHelper.SelectionCallback(){
                                @Override
                                public void onSelected(String action) {
                                    if (action.equals("1"))operateOrder(order.getOrder_id(),"confirm");
                                }
                            });
                            break;
                        case 3:
                        case 5:
                            startActivityForResult(new Intent(getContext2(),EvaluateActivity.class).putExtra("orderId",order.getOrder_id()),291);
                            break;
                        case 4:
                            break;
                        case 6:
                            break;
                    }
                }
            });


            // These fields are filled for every order, whatever its status.
            item.setName(order.getNickname());
            item.setTime(order.getCreatetime());
            item.setIcon(order.getAvatar());
            item.setTitle(order.getTitle());
            item.setOrderNum(order.getNum(),order.getDanwei());
            item.setPrice(order.getPrice());
        }

        public class OrderViewHolder extends RecyclerView.ViewHolder{
            OrderItemView orderItem;
            public OrderViewHolder(View itemView) {
                super(itemView);
                orderItem= (OrderItemView) itemView;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen that finishes without result data never triggers a reload; a missing "flag"
        // defaults to 0, which also skips it.
        if (data!=null){
            int flag=data.getIntExtra("flag",0);
            if (flag==1){//数据变化了,重新加载
                loadCounter.reset();
                adapter.clearItems();
                loadOrders(loadCounter.getCount());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GiftListener){
            giftListener= (GiftListener) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_new_base_order,container,false);
        ButterKnife.bind(this,view);
        // getArguments must not be null here; OrderFragmentVpAdapter always supplies a bundle with
        // "position".
        position=getArguments().getInt("position",0); //根据position加载不同的订单
        emptyBtn.setVisibility(View.VISIBLE);
        // Starts at 1, matching the first page that loadOrders(1) requests at the end of this
        // method.
        loadCounter = new LoadCounter(1);
        loadingDialog=new LoadingDialog(getContext());
        // Must come after ButterKnife.bind, because the adapter is given listView, which is set by
        // binding.
        adapter=new OrderAdapter(getContext(),orders,listView);
        adapter.setLoadMoreListener(new CompletionListener() {
            @Override
            public void onComplete() {
                // Load-more asks for whatever page the counter holds after the previous successful
                // page.
                loadOrders(loadCounter.getCount());
            }
        });
        listView.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        listView.addItemDecoration(new SimpleDividerDecoration(getContext(),10));
        listView.setAdapter(adapter);

        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to MainActivity with the action "page" when the list is empty.
                startActivity(new Intent(getContext(),MainActivity.class).setAction("page"));
            }
        });

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Same reset, clear and reload order as in operateOrder and onActivityResult; the
                // reload's finish callback ends the refresh animation.
                loadCounter.reset();
                adapter.clearItems();
                loadOrders(loadCounter.getCount());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pulling only when the list content can't scroll further up, so a downward
                // scroll inside the list isn't taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);


            }
        });
        loadOrders(1);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the dialog is cancelled and set to null, late operateOrder replies see null and
        // return without showing anything.
        if (loadingDialog!=null){
            loadingDialog.cancel();
            loadingDialog=null;
        }
    }

}
