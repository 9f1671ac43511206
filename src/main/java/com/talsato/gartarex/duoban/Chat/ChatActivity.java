/*
 * Chat screen for one conversation that also shows an order panel for the chat partner. onCreate
 * reads the partner id and conversation type from the launching Intent's data Uri, caches the
 * partner's name and avatar in RongIM and registers a receiver for award, to-order and payment
 * broadcasts. onResume fetches order status unless the chat is customer service. The reply is
 * stored in chatOrder, which the panel, the click handler and the receiver all read. Order actions
 * post to the server and then reload status or open follow-up screens. A paid red packet is sent
 * as a custom RongIM message.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Cart.OrderActivity;
import com.talsato.gartarex.duoban.Cart.OrderSureActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.OrderFragment.EvaluateActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.Pay.PayDialog;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.RewardDialog;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.ChatOrder;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat聊天Activity
 */
public class ChatActivity extends ModelToolbarActivity {
    /**
     * Chat partner id, taken from the "targetId" query parameter of the launching Uri; used in the
     * status request, the user lookup, the profile menu and the red packet send.
     */
    String targetId;
    /**
     * Last path segment of the launching Uri; compared with the lowercased customer-service type
     * name to decide whether the profile menu icon is shown.
     */
    String conversationType;//会话类型
    /**
     * Set in onCreate only while the activity is not destroyed; used to load the goods avatar into
     * headIcon.
     */
    RequestManager glide;//图片加载

    /**
     * Latest order-status reply, null until loadOrderStatus first succeeds; clicks and the
     * to-order broadcast return early while it is null. Each reload replaces it.
     */
    ChatOrder chatOrder;


    @BindView(R.id.headIcon) ShapeImageView headIcon;
    @BindView(R.id.skill_name) TextView skillName;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.imm_order) AppCompatButton immOrder;
    @BindView(R.id.order_unhave) RelativeLayout orderUnhave;//  没定单信息


    /**
     * Progress-stage labels, all reset and then partly lit on every status update.
     */
    @BindView(R.id.status_pay) TextView statusPay;
    @BindView(R.id.status_service) TextView statusService;
    @BindView(R.id.status_sure) TextView statusSure;
    @BindView(R.id.status_comment) TextView statusComment;
    /**
     * Action button whose text and clickability depend on both order status and user type.
     */
    @BindView(R.id.order_execute) TextView orderExecute;
    @BindView(R.id.order_have) LinearLayout orderHave;
    @BindView(R.id.status_refund) TextView statusRefund;
    @BindView(R.id.pay_model) LinearLayout payModel;
    @BindView(R.id.refund_model) LinearLayout refundModel;


    /**
     * 询问用户，订单状态
     */
    private void loadOrderStatus() {
        // Sends targetId as "other"; on success parses the reply into chatOrder and redraws the
        // panel. A fault goes to ApiCallback's own handling and leaves chatOrder unchanged.
        ApiClient.createUserRequest("appmsgorderstatus", context)
                .addParam("other", new String[]{targetId})
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        chatOrder = GsonUtils.createGson().fromJson(data,ChatOrder.class);
                        updateOrderView();
                    }

                });
    }


    /**
     * 订单按钮状态
     */
    private void updateOrderButtons(int order_status,int user_type) {

        // Reset every stage label first so that a lower status, or a switch between the pay and
        // refund rows, leaves no stale highlight.
        setTextStyle("unChooseText", statusPay);
        setTextStyle("unChooseText", statusService);
        setTextStyle("unChooseText", statusSure);
        setTextStyle("unChooseText", statusComment);
        setTextStyle("unChooseText", statusRefund);

        // Status 4 swaps the pay row for the refund row; every other value shows the pay row.
        if(order_status == 4){
            payModel.setVisibility(View.GONE);
            refundModel.setVisibility(View.VISIBLE);
        }else {
            payModel.setVisibility(View.VISIBLE);
            refundModel.setVisibility(View.GONE);

        }
        // 状态逐级向下贯穿，点亮之前的各个阶段
        switch (order_status) {
            // Example: status 3 lights sure, service and pay; status 4 lights refund, sure,
            // service and pay; 0 or an unknown value lights none.
            case 5:
                setTextStyle("chooseText", statusComment);
            case 4://退款
                setTextStyle("chooseText", statusRefund);
            case 3:
                setTextStyle("chooseText", statusSure);
            case 2:
                setTextStyle("chooseText", statusService);
            case 1:
                setTextStyle("chooseText", statusPay);
                break;
        }


        // A user_type other than 1 or 2, or a status outside 0 to 5, leaves orderExecute's text
        // and style from the previous update.
        switch (user_type){
            case 1://用户
                // For the buyer, statuses 0, 2, 3 and 5 make the button clickable; onClick has a
                // branch for each of these.
                switch (order_status){
                    case 0://未支付
                        setTextStyle("canTouchText", orderExecute);
                        orderExecute.setText(R.string.order_pay);
                        break;

                    case 1://未接单
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_receive);
                        break;

                    case 2://确认完成
                        setTextStyle("canTouchText", orderExecute);
                        orderExecute.setText(R.string.order_sure);
                        break;

                    case 4:
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_refund);
                        break;


                    case 3:
                    case 5:
                        setTextStyle("canTouchText", orderExecute);
                        orderExecute.setText(R.string.order_appraise);
                        break;

                }

                break;
            case 2://陪玩
                // For the companion only status 1, accepting the order, is clickable; every other
                // status shows a waiting text.
                switch (order_status){
                    case 0://未支付
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_pay);
                        break;

                    case 1://未接单
                        setTextStyle("canTouchText", orderExecute);
                        orderExecute.setText(R.string.order_receive);
                        break;

                    case 2:
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_sure);
                        break;

                    case 4:
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_refund);
                        break;

                    case 3:
                    case 5:
                        setTextStyle("cantTouchText", orderExecute);
                        orderExecute.setText(R.string.order_wait_appraise);
                        break;

                }
                break;
        }

    }

    /**
     * Applies one of four named looks. Only the two touch styles change clickability; choose and
     * unChoose change color and background only. An unknown style name changes nothing.
     */
    private void setTextStyle(String style, TextView textView) {
        switch (style) {
            case "canTouchText":
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.circular_rectangle_yellow);
                textView.setClickable(true);
                break;
            case "cantTouchText":
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setBackground(null);
                textView.setClickable(false);
                break;
            case "chooseText":
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.circular_rectangle_red);
                break;
            case "unChooseText":
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setBackgroundResource(R.drawable.circular_rectangle_strokered);

                break;
        }
    }

    /**
     * 控制订单 确认完成等等
     *
     * @param orderId   订单id
     * @param operation 操作，如确认完成：confirm
     */
    private void controlOrder(String orderId, final String operation) {
        // Sends order_id and operation to "appordercontrol". On success it toasts and opens
        // EvaluateActivity with the order id read from chatOrder at that moment.
        ApiClient.createUserRequest("appordercontrol", context)
                .addParam("order_id", new String[]{orderId})
                .addParam("operation", new String[]{operation})
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        // Only defers to the base fault handling.
                        super.onResultFault(code, msg);
                    }

                    @Override
                    public void onResultOk(String data) {
                        LogUtil.toast(context, "成功");
                        startActivity(new Intent(context, EvaluateActivity.class).putExtra("orderId",chatOrder.getOrder().getOrder_id()));
                    }
                });
    }


    /**
     * Registered in onCreate for three actions and unregistered in onDestroy, so broadcasts reach
     * it only while this screen exists.
     */
    BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mcontext, Intent intent) {
            String action = intent.getAction();
            // Award broadcast opens the reward dialog; its listener, set in onCreate, then opens a
            // PayDialog for the chosen amount.
            if (action.equals("com.synoza.pipi91broad_award")) {

                rewardDialog.showFullWidth(ChatActivity.this);

            } else if (action.equals("com.synoza.pipi91broad_to_order")) {

                // Ignored until order status has loaded.
                if (chatOrder == null) {
                    return;
                }
                String orderId;
                // A goods listing wins over an existing order's main goods; with neither, the user
                // gets a toast and no order screen opens.
                if(chatOrder.getGoods()!=null){
                    orderId = chatOrder.getGoods().getGoods_id();
                }else if (chatOrder.getOrder()!=null){
                    orderId = chatOrder.getOrder().getMain_goods();
                }else {
                    LogUtil.toast(mcontext,"对方暂不接单");
                    return;
                }
                ChatActivity.this.startActivity(new Intent(mcontext, OrderActivity.class).
                        putExtra("productID",orderId));
            }else if(action.equals("pay_result")){
                // A missing extra counts as false, which takes the failure branch and toasts the
                // "info" extra.
                boolean result = intent.getBooleanExtra("result", false);

                LogUtil.w("PAY_RESULT  "+result);

                if(result) {
                    // redPacketPayment is the last PayDialog opened from the reward listener; it
                    // stays null if no reward was started, and then a successful result sends
                    // nothing.
                    if(redPacketPayment != null) {
                        // Example: a money of 5 formats as 5.00 in the text passed as the fourth
                        // sendMessage argument.
                        String extra = String.format("[红包]打赏%.2f元", redPacketPayment.getMoney());
                        RedPacketMessageContent messageContent = new RedPacketMessageContent(redPacketPayment.getMoney());
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageContent, extra, "", null);
                    }
                }else{
                    LogUtil.toast(mcontext, intent.getStringExtra("info"));
                }
            }
        }
    };


    /**
     * 加载对方的昵称和头像并刷新融云用户缓存
     *
     * @param userId
     */
    private void loadUserInfo(String userId) {
        // Fetches nickname and avatar for userId and refreshes RongIM's user cache with them. A
        // reply lacking "list", "nickname" or "avatar" throws JSONException, which is logged and
        // leaves the cache unchanged.
        ApiClient.createUserRequest("appgetname", context)
                .addParam("other", new String[]{userId})
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data).getJSONObject("list");

                            String username = jsonObject.getString("nickname");

                            String use_avatar = "" + jsonObject.getString("avatar");
                            UserInfo userInfo = new UserInfo(userId, username, Uri.parse(use_avatar));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);        //刷新本地缓存
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });

    }


    /**
     * 确认接单
     *
     * @param orderId 订单id
     */
    private void confirmShipping(String orderId) {

        // Same endpoint as controlOrder, with the operation fixed to "shipping".
        ApiClient.createUserRequest("appordercontrol", context)
                .addParam("order_id", new String[]{orderId})
                .addParam("operation", new String[]{"shipping"}) //发货
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                    }

                    @Override
                    public void onResultOk(String data) {


                        try {
                            // The reply is parsed only as a check; a non-JSON reply skips the
                            // toast and the reload. The reload moves the panel on from status 1.
                            new JSONObject(data);
                            LogUtil.toast(context, R.string.order_sure_success);
                            loadOrderStatus();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                });
    }


    @Override
    protected void initImmersionBar() {
        // White status bar with dark icons, content fitted below it, and keyboard handling
        // enabled.
        immersionBar.fitsSystemWindows(true)
                .statusBarColor("#FFFFFFFF")
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true).init();
    }


    /**
     * Handles the three order-panel views wired in ChatActivity_ViewBinding; does nothing until
     * chatOrder has loaded.
     */
    @OnClick({ R.id.imm_order, R.id.order_execute, R.id.order_have})
    public void onClick(View view) {
        Intent intent;

        if(chatOrder==null){
                return;
        }

        switch (view.getId()) {

            // Opens the order form with the listed goods id as productID.
            case R.id.imm_order://立即下单
                intent = new Intent(ChatActivity.this.context,OrderActivity.class)
                        .putExtra("productID",chatOrder.getGoods().getGoods_id());
                startActivity(intent);

                break;

            case R.id.order_have:
                if (chatOrder.getOrder() == null) {
                    return;
                }
                intent = new Intent(context, PayActivity.class);
                intent.putExtra("orderId", chatOrder.getOrder().getOrder_id());
                // A missing pay-log id is sent as an empty string; otherwise it is parsed to int
                // and back, so "0042" becomes "42" and a non-numeric value throws
                // NumberFormatException.
                if(chatOrder.getOrder().getPaylog_id()==null){
                    intent.putExtra("payLogId","");
                }else {
                    intent.putExtra("payLogId", String.valueOf(Integer.parseInt(chatOrder.getOrder().getPaylog_id())));
                }
                startActivity(intent);
                break;

            case R.id.order_execute:
                // Buyer statuses 3 and 5 open the review screen, 2 asks before confirming, and 0
                // opens OrderSureActivity with the pay-log id under "orderId". The companion can
                // act only on status 1; other combinations do nothing.
                if (chatOrder.getUser_type() == 1 && chatOrder.getOrder().getOrder_status() == 5) {

                    intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("orderId", chatOrder.getOrder().getOrder_id());
                    startActivity(intent);
                } else if (chatOrder.getUser_type() == 1 && chatOrder.getOrder().getOrder_status() == 3) {

                    intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("orderId", chatOrder.getOrder().getOrder_id());
                    startActivity(intent);
                } else if (chatOrder.getUser_type() == 1 && chatOrder.getOrder().getOrder_status() == 2) {
                    DialogHelper.showConfirmDialog((ChatActivity.this).context, "是否确认订单", new DialogHelper.SelectionCallback() {
                        @Override
                        public void onSelected(String item) {
                            // Only a selection of "1" proceeds; anything else closes without a
                            // request.
                            if (item.equals("1")) {
                                controlOrder(chatOrder.getOrder().getOrder_id(), "confirm");
                            }
                        }
                    });
                } else if (chatOrder.getUser_type() == 1 && chatOrder.getOrder().getOrder_status() == 0) {

                    intent = new Intent(context, OrderSureActivity.class);
                    intent.putExtra("orderId",chatOrder.getOrder().getPaylog_id());
                    startActivity(intent);
                } else if (chatOrder.getUser_type() == 2 && chatOrder.getOrder().getOrder_status() == 1) {
//                    确认接单
                    DialogHelper.showConfirmDialog((ChatActivity.this).context, "确认接单?",
                            new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String item) {
                                    if (item.equals("1")) {
                                        // The order id is read when the choice is made, from
                                        // whatever chatOrder holds then.
                                        confirmShipping(chatOrder.getOrder().getOrder_id());
                                    }
                                }
                            });

                }

                break;

        }
    }

    /**
     * Created in onCreate and shown by the award broadcast.
     */
    RewardDialog rewardDialog;

    /**
     * Most recent red-packet PayDialog; the pay_result branch reads its amount.
     */
    PayDialog redPacketPayment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        setupActionBar();


        if (!ActivityUtils.isDestroy(this)) {
            glide = Glide.with(this);   //头像加载库
        }
        // getData() must be non-null here: the Uri carries targetId and title as query parameters
        // and the conversation type as its last path segment.
        targetId = getIntent().getData().getQueryParameter("targetId");  //targetId是聊天的目标地址
        final String title = getIntent().getData().getQueryParameter("title");

        conversationType = getIntent().getData().getLastPathSegment();


        //设置标题
        setTitle(title);

        Conversation.ConversationType.CUSTOMER_SERVICE.getName().toLowerCase().equals(conversationType);

        // Both panels stay hidden until a status reply picks one.
        orderUnhave.setVisibility(View.GONE);
        orderHave.setVisibility(View.GONE);

        loadUserInfo(targetId);

        rewardDialog = new RewardDialog(this.context);
        rewardDialog.setRewardListener(new ValueCallback<Float>() {
            @Override
            public void onValue(Float money) {        //红包监听回调
                redPacketPayment = new PayDialog(ChatActivity.this.context, money, targetId);
                redPacketPayment.showAtBottom(ChatActivity.this);
            }
        });

        RongIM.getInstance();
        //注册本地的红包消息
        RongIM.registerMessageTemplate(new RedPacketMessageProvider());         //显示红包消息内容模板
        RongIM.registerMessageType(RedPacketMessageContent.class);

        //注册动态广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.synoza.pipi91broad_award");
        intentFilter.addAction("com.synoza.pipi91broad_to_order");
        intentFilter.addAction("pay_result");
        // Paired with unregisterReceiver in onDestroy.
        registerPrivateReceiver(orderReceiver, intentFilter);
    }


    @Override
    public void onBackPressed() {
        // Lets the conversation fragment consume Back first, and finishes only when it does not.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (!fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Id 1 is the profile icon added in onPrepareOptionsMenu.
        if (i == 1) {
            UserDetailActivity.launch(context, targetId);

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt each time, so the icon is never added twice; customer-service chats
        // get an empty menu.
        menu.clear();
        boolean isCustomerService = Conversation.ConversationType.CUSTOMER_SERVICE.getName().toLowerCase().equals(conversationType);
        if (isCustomerService) {
            return true;
        }

        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "");
        item.setIcon(R.drawable.user_icon);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads order status whenever the screen comes to the foreground, so the panel reflects
        // changes made on the pay, order or review screens.
        final String conversationType = getIntent().getData().getLastPathSegment();
        final boolean isCustomerService = Conversation.ConversationType.CUSTOMER_SERVICE.getName().toLowerCase().equals(conversationType);
        if (!isCustomerService)
            loadOrderStatus();
    }

    private void updateOrderView() {


        // Hide both panels first; an order takes priority over goods, and with neither the panel
        // stays hidden.
        orderUnhave.setVisibility(View.GONE);
        orderHave.setVisibility(View.GONE);
        if (chatOrder.getOrder() != null) {
            orderHave.setVisibility(View.VISIBLE);
            updateOrderButtons(chatOrder.getOrder().getOrder_status(), chatOrder.getUser_type());
        } else if (chatOrder.getGoods() != null) {
            orderUnhave.setVisibility(View.VISIBLE);
            if (!ActivityUtils.isDestroy(this)) {
                // Uses the same destroyed check that guards glide's creation in onCreate.
                glide.load("" + chatOrder.getGoods().getAvatar()).into(headIcon);
            }
            skillName.setText(chatOrder.getGoods().getTitle());
            // Example: price 30 with unit "小时" shows "30元/小时".
            price.setText(chatOrder.getGoods().getPrice() + "元/" + chatOrder.getGoods().getDanwei());
        }



    }
}
