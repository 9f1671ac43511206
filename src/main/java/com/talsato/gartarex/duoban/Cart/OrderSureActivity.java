/*
 * Shows an order confirmation screen and pays for the order with the payment method the user
 * picks. onCreate reads the "orderId" and "origin" extras, then onRoomClosed loads the payment log
 * through "appgetpay". That callback drops a "card" entry, sorts the methods, preselects wxpay in
 * payChecked and calls initFloatWindow to fill the summary. Tapping a row leaves exactly that
 * index checked, and submit sends the first checked method to "appgopay". Success, whether
 * reported directly or by a "pay_result" broadcast, goes through handlePayResult, which closes the
 * screen or opens PayActivity and relays its RESULT_OK back with flag 1.
 */
package com.talsato.gartarex.duoban.Cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MyFragment.AccountRechargeActivity;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.Pay.PayHelper;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.NoSlideListView;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.OrderSure;
import com.talsato.gartarex.duoban.javaBean.User;
import com.talsato.gartarex.duoban.javaBean.WeChatParam;
import com.synoza.pipi91.Utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureActivity extends ModelToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Looked up in showFloatView and filled only after the order loads, in initFloatWindow.
     */
    private TextView abilityText;
    private TextView priceText;
    private TextView priceAllText;
    private Button submitButton;
    private NoSlideListView listView;
    /**
     * Header views bound by ButterKnife in onCreate and filled by showUser from the "wanban" user.
     */
    @BindView(R.id.order_headImg)
    ShapeImageView orderHeadImg;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.sex_age)
    SexAgeView sexAge;
    @BindView(R.id.user_id)
    TextView userId;

    /**
     * Sent as paylog_id both to load the order and to start the payment.
     */
    private String orderId;//订单号
    private OrderSure orderData;
    private LoadingDialog loadingDialog;
    private PayTypeAdapter payAdapter;
    /**
     * Holds one flag per entry of orderData.getPaylist(), matched by index after sorting;
     * onItemClick leaves at most one true.
     */
    private List<Boolean> payChecked = new ArrayList<>();

    /**
     * The value "origin" makes a successful payment close this screen instead of opening
     * PayActivity.
     */
    private String originFlag;//判断来自哪里（检验是否跳转到支付页面）
    /**
     * Holds the order_id from the "appgopay" response, so a later broadcast success can still pass
     * it to PayActivity.
     */
    String payOrderId = "";


    /**
     * Needs orderData loaded, the views looked up and payAdapter created, so it runs only from the
     * "appgetpay" success callback.
     */
    private void initFloatWindow() {
        abilityText.setText(orderData.getList().getTitle());
        // Fills the price line with unit price, count and unit, in that order.
        priceText.setText(String.format(getString(R.string.orderSure_price)
                , orderData.getList().getGoodsprice(), orderData.getList().getNum(), orderData.getList().getDanwei()));
        priceAllText.setText(String.format(getString(R.string.orderSure_priceAll)
                , orderTotal()));
        // PayTypeAdapter.getCount reads orderData, so the adapter is attached only once the order
        // exists.
        listView.setAdapter(payAdapter);
        submitButton.setText(String.format(getString(R.string.orderSure_pay)
                , orderTotal()));
        listView.setOnItemClickListener(this);
    }

    /** The order's total, unit price × count, as 合计 shows it. */
    private double orderTotal() {
        // For example, a price of 12.5 and a count of 3 give 37.5, which the total line, the
        // button and both balance checks use.
        return orderData.getList().getGoodsprice() * orderData.getList().getNum();
    }

    private void showUser(User user) {
        Glide.with(this).load(StringUtils.normalizeUrl(user.getAvatar()))
                .into(orderHeadImg);
        // Names longer than 8 characters are cut to their first 8; a 10-character name shows 8.
        if (user.getNickname().length()>8){
            orderName.setText(user.getNickname().substring(0, 8));
        }else {
            orderName.setText(user.getNickname());
        }
        sexAge.setAgeAndSex(user.getAge(), user.getSex());
        userId.setText("ID:" + user.getUser_no());
    }

    /**
     * Starts payment for the loaded order with the chosen method key and id. The response keys are
     * tested in order: "url" opens Alipay, "info" finishes at once with the server message, and
     * "prepayid" parses the whole response as WeChat parameters.
     */
    private void requestPay(String payType, int payId) {
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appgopay", context)
                .addParam("paylog_id", new String[]{orderId})
                .addParam("pay_info", new String[]{payType})
                .addIntParam("pay_id", new int[]{payId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String resultCode, String msg) {
                        super.onResultFault(resultCode, msg);
                        // onDestroy nulls the dialog, so a reply arriving after the screen is gone
                        // skips it.
                        if (loadingDialog != null) {
                            loadingDialog.showResult("支付失败");
                        }
                    }

                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields an empty string when order_id is absent.
                            payOrderId = jsonObject.optString("order_id");
                            // The order of these checks matters: a response carrying both "url"
                            // and "info" goes to Alipay.
                            if(jsonObject.has("url")){
                                PayHelper.startAlipay( OrderSureActivity.this,jsonObject.getString("url"));
                            }else if(jsonObject.has("info")){
                                handlePayResult(payOrderId , jsonObject.getString("info"));

                            }else if(jsonObject.has("prepayid")){

                                // The whole response, not a nested field, is parsed into
                                // WeChatParam.
                                WeChatParam weChatParam = GsonUtils.createGson().fromJson(response,WeChatParam.class);
                                PayHelper.payWeChat(context, weChatParam);//微信支付
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Registered in onCreate and unregistered in onDestroy. A missing "result" extra reads as
     * false, so it is shown as a failure with the "info" extra.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean result = intent.getBooleanExtra("result", false);
            // Ignores results once the screen is closing, when its dialog may already be gone.
            if (isFinishing()) {
                return;
            }
            if (result) {
                //支付成功
                handlePayResult(payOrderId, null);
            } else {
                //显示支付失败的对话框
                loadingDialog.showResult(intent.getStringExtra("info"));
            }
        }
    };

    /**
     * A null msg shows the default success text; the "info" branch passes the server text and the
     * broadcast passes null.
     */
    private void handlePayResult(String order_id , String msg){
        if (loadingDialog != null) {
            loadingDialog.showResultShort(msg==null ? "支付成功":msg);
        }
        if ("origin".equals(originFlag)) {
            finish();
        } else {
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("orderId", order_id);
            // onActivityResult does not check this request code, only the result code.
            startActivityForResult(intent, 13107);
        }
    }

    /**
     * Must run before initFloatWindow, which writes into these fields.
     */
    private void showFloatView() {
        abilityText = findViewById(R.id.orderSure_ability);
        priceText = findViewById(R.id.orderSure_price);
        priceAllText = findViewById(R.id.orderSure_priceAll);
        submitButton = findViewById(R.id.orderSure_submit);
        listView = findViewById(R.id.orderSure_listView);
        submitButton.setOnClickListener(this);
    }

    /**
     * Loads the payment log, the user and the payment methods, and prepares the selection state
     * before the views are filled.
     */
    private void onRoomClosed() {
        ApiClient.createUserRequest("appgetpay", context)
                .addParam("paylog_id", new String[]{orderId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String resultCode, String msg) {
                        super.onResultFault(resultCode, msg);
                        LogUtil.toast(context, msg);
                    }
                    @Override
                    public void onResultOk(String response) {
                        // orderData is parsed before the user, so the loops below can read its
                        // payment list.
                        orderData = new Gson().fromJson(response, OrderSure.class);
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // The user comes from the "wanban" field, read as a string and parsed
                            // again with Gson.
                            User user = new Gson().fromJson(responseJson.optString("wanban"), User.class);
                            showUser(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Removes the first "card" entry only. The break stops iteration straight
                        // after the removal, because continuing a for-each over a modified
                        // ArrayList throws ConcurrentModificationException.
                        for (OrderSure.PaylistBean listBean : orderData.getPaylist()) {
                            if (listBean.getPay_info().equals("card")) {
                                orderData.getPaylist().remove(listBean);
                                break;
                            }
                        }
                        // Puts wxpay ahead, account behind and alipay between. For example,
                        // compare(alipay, wxpay) returns 1, so alipay sorts after wxpay, while
                        // pairs not listed compare as equal.
                        Collections.sort(orderData.getPaylist(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                OrderSure.PaylistBean paylistBean1 = (OrderSure.PaylistBean) o1;
                                OrderSure.PaylistBean paylistBean2 = (OrderSure.PaylistBean) o2;
                                if (paylistBean1.getPay_info().equals("wxpay"))
                                    return -1;
                                else if (paylistBean1.getPay_info().equals("account"))
                                    return 1;
                                else if (paylistBean1.getPay_info().equals("alipay") && paylistBean2.getPay_info().equals("wxpay"))
                                    return 1;
                                else if (paylistBean1.getPay_info().equals("alipay") && paylistBean2.getPay_info().equals("account"))
                                    return -1;
                                return 0;
                            }
                        });
                        // Runs after the sort so each flag lines up with the final row. Only wxpay
                        // starts checked; with no wxpay, nothing is checked and submit asks for a
                        // choice.
                        for (int i = 0; i < orderData.getPaylist().size(); i++) {
                            if (orderData.getPaylist().get(i).getPay_info().equals("wxpay"))
                                payChecked.add(true);
                            else
                                payChecked.add(false);
                        }
                        initFloatWindow();

                    }
                });
    }

    /**
     * PayActivity is the only screen started for a result here. Its RESULT_OK closes this screen
     * too and hands flag 1 to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK){
            Intent intent =new Intent();
            intent.putExtra("flag",1);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener.
        switch (view.getId()) {
            case R.id.orderSure_submit:
                String payType = "";
                Integer payId = 0;
                boolean payCheck = true;
                // Takes the first checked row; payCheck stays true only when no row is checked.
                for (int i = 0; i < payChecked.size(); i++) {
                    if (payChecked.get(i)) {
                        payType = orderData.getPaylist().get(i).getPay_info();
                        payId = orderData.getPaylist().get(i).getPay_id();
                        payCheck = false;
                        break;
                    }
                }
                if (payCheck) {
                    LogUtil.toast(context, "请选择支付方式");
                    return;
                }
                requestPay(payType, payId);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sure);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle(R.string.orderSure_title);
        // Both extras are read before the request that uses orderId is sent.
        this.orderId = getIntent().getStringExtra("orderId");
        this.originFlag=getIntent().getStringExtra("origin");

        loadingDialog = new LoadingDialog(this);
        // Views are looked up before the request, whose callback writes into them.
        showFloatView();
        onRoomClosed();

        // initFloatWindow attaches this adapter when the order response arrives.
        payAdapter = new PayTypeAdapter();

        // Listens for the "pay_result" action until onDestroy unregisters it.
        registerPrivateReceiver(payResultReceiver, new IntentFilter("pay_result"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the tapped index and clears the rest, giving single selection.
        for (int i = 0; i < payChecked.size(); i++) {
            if (position == i)
                payChecked.set(i, true);
            else
                payChecked.set(i, false);
        }
        payAdapter.notifyDataSetChanged();
    }

    //点击标题栏返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back from the toolbar returns RESULT_OK without the "flag" extra, unlike the paid path,
        // which sets flag 1.
        if(item.getItemId() == android.R.id.home){
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        }
        // Returns false even after handling home.
        return false;
    }

    //按下手机物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also returns RESULT_OK without "flag" and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) { //监控/拦截/屏蔽返回键

            setResult(Activity.RESULT_OK,new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付方式列表适配器
     */
    class PayTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per payment method left after the "card" removal and the sort.
            return orderData.getPaylist().size();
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
        public View getView(int index, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call rather than reusing the recycled view.
            view = View.inflate(context, R.layout.pay_type_item, null);
            TextView mainText = view.findViewById(R.id.orderSure_text);
            TextView spText = view.findViewById(R.id.orderSure_text2);
            ImageView selectImg = view.findViewById(R.id.orderSure_selectImg);
            TextView rechargeText = view.findViewById(R.id.orderSure_recharge);
            CommonUtils.underline(rechargeText);
            final OrderSure.PaylistBean listBean = orderData.getPaylist().get(index);
            Drawable drawable;

            if (listBean.getPay_info().equals("card")) {
                // The discount is stored in tenths, so 8 becomes 0.8 and 0 stays 0.
                double discount = 0;
                if (orderData.getUserinfo().getDiscount() != 0)
                    discount = orderData.getUserinfo().getDiscount() / 10.0;
                mainText.setText(String.format(getString(R.string.orderSure_unionsBalance), orderData.getUserinfo().getGroup_credit()));
                spText.setText(String.format(getString(R.string.orderSure_unionsBalanceCoupon), discount));//打折
                drawable = getResources().getDrawable(R.drawable.diamon_icon);
                // If the balance is below the total, the row shows the recharge link instead of
                // the check mark.
                if (orderData.getUserinfo().getGroup_credit() < orderTotal()) {
                    rechargeText.setVisibility(View.VISIBLE);//充值
                    selectImg.setVisibility(View.GONE);
                } else {
                    rechargeText.setVisibility(View.GONE);//充值
                    selectImg.setVisibility(View.VISIBLE);
                }
                rechargeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (listBean.getPay_info().equals("account")) {
                mainText.setText(String.format(getString(R.string.orderSure_accountBalance), orderData.getUserinfo().getCredit1()));
                drawable = getResources().getDrawable(R.drawable.icon_sum);
                // An account balance short of the total shows the link that opens
                // AccountRechargeActivity.
                if (orderData.getUserinfo().getCredit1() < orderTotal()) {
                    rechargeText.setVisibility(View.VISIBLE);//充值
                    selectImg.setVisibility(View.GONE);
                }
                rechargeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到普通充值界面
                        startActivity(new Intent(OrderSureActivity.this, AccountRechargeActivity.class));
                    }
                });
            } else if (listBean.getPay_info().equals("alipay")) {
                mainText.setText(getString(R.string.orderSure_alipay));
                drawable = getResources().getDrawable(R.drawable.alipay);
            } else {
                // Any key other than card, account or alipay, wxpay included, is shown as WeChat.
                mainText.setText(getString(R.string.orderSure_wx));
                drawable = getResources().getDrawable(R.drawable.webchat2);
            }

            // setCompoundDrawables draws nothing unless bounds are set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mainText.setCompoundDrawables(drawable, null, null, null);

            // A checked card or account row is shown as selected only when its balance covers the
            // total. Otherwise its flag is cleared: with credit1 of 20 against a total of 37.5, an
            // account row is unchecked, so submit then asks for a method.
            if (payChecked.get(index)) {
                if ((listBean.getPay_info().equals("card") && orderData.getUserinfo().getGroup_credit() >= orderTotal())
                        || (listBean.getPay_info().equals("account") && orderData.getUserinfo().getCredit1() >= orderTotal())) {
                    selectImg.setImageResource(R.drawable.icon_ensure_pre);
                    rechargeText.setVisibility(View.GONE);//充值
                } else if (listBean.getPay_info().equals("alipay") || listBean.getPay_info().equals("wxpay")) {
                    selectImg.setImageResource(R.drawable.icon_ensure_pre);
                } else
                    payChecked.set(index, false);
            } else
                selectImg.setImageResource(R.drawable.icon_ensure);
            return view;
        }
    }


}
