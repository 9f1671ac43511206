/*
 * Shows one order's details and lets either side of the order act on it according to its status.
 * onCreate binds the views and reads payLogId and orderId from the intent. onResume, each
 * successful action and each flagged child result call initFloatWindow, which fetches the order
 * from "apporderinfo" and passes it to showFloatView to fill the screen and choose which buttons
 * appear. onClick branches on the loaded order's status and user_type: it either opens another
 * screen or, after a confirm dialog, runs shipOrder or controlOrder against "appordercontrol".
 * resultFlag records that the order changed, and both Up and Back return it to the caller as the
 * "flag" extra.
 */
package com.talsato.gartarex.duoban.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Cart.OrderSureActivity;
import com.talsato.gartarex.duoban.Chat.RongChatHelper;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.OrderFragment.ApplyForRefundActivity;
import com.talsato.gartarex.duoban.OrderFragment.EvaluateActivity;
import com.talsato.gartarex.duoban.OrderFragment.ReturnMoneyActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.OrderDetail;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two buttons, the chat icon and, for user_type 1, the user
 * info block; showFloatView attaches all of these.
 */
public class PayActivity extends ModelToolbarActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these five views; onRoomClosed looks up the rest by id.
     */
    @BindView(R.id.sex_age)
    SexAgeView sexAge;
    @BindView(R.id.order_name)
    TextView userName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.order_headImg)
    ShapeImageView headIcon;
    @BindView(R.id.into_img)
    ImageView intoImg;

    /**
     * Found in onRoomClosed; their listeners are set in showFloatView.
     */
    private Button cancelButton, submitButton;
    private RelativeLayout userInfoLayout;
    private TextView abilityText, numText, priceText, priceAllText, payText, orderNoText, createTimeText, finishTimeText, statusText, evaluateText, statusHint;
    private LinearLayout starLayout;
    private AppCompatRatingBar starRating;

    /**
     * Both come from the launching intent: orderId keys the detail request, and payLogId is what
     * the pay button passes on to OrderSureActivity.
     */
    private String payLogId, orderId;
    /**
     * Null until the first successful load. The button branches of onClick use it without a null
     * check, which is why their listeners are attached only after loading.
     */
    private OrderDetail orderDetail;

    RequestManager imageLoader;
    LoadingDialog loadingDialog;
    /**
     * Set to 1 once this screen or a child screen changes the order, and never reset to 0.
     */
    private int resultFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle(getString(R.string.pay_title));

        // Glide.with is called only when the activity is not already destroyed; otherwise
        // imageLoader stays null.
        if (!ActivityUtils.isDestroy(this)) {
            imageLoader = Glide.with(this);
        }
        payLogId = getIntent().getStringExtra("payLogId");
        orderId = getIntent().getStringExtra("orderId");
        // Only finds views here; no data is requested, because onResume follows and loads the
        // order.
        onRoomClosed();
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Looks up views and sets the chat icon. Clearing submitButton's listener means a tap before
     * the first load never reaches onClick.
     */
    private void onRoomClosed() {
        intoImg.setImageResource(R.drawable.icon_news);
        abilityText = (TextView) findViewById(R.id.pay_ability);
        numText = (TextView) findViewById(R.id.pay_num);
        priceText = (TextView) findViewById(R.id.pay_price);
        priceAllText = (TextView) findViewById(R.id.pay_priceAll);
        payText = (TextView) findViewById(R.id.pay_pay);
        cancelButton = (Button) findViewById(R.id.pay_cancel);
        orderNoText = (TextView) findViewById(R.id.pay_orderNo);
        createTimeText = (TextView) findViewById(R.id.pay_createTime);
        finishTimeText = (TextView) findViewById(R.id.pay_finishTime);
        submitButton = (Button) findViewById(R.id.pay_submit);
        submitButton.setOnClickListener(null);
        statusText = (TextView) findViewById(R.id.pay_status);
        starLayout = (LinearLayout) findViewById(R.id.pay_starLay);
        starRating = (AppCompatRatingBar) findViewById(R.id.pay_star);
        evaluateText = (TextView) findViewById(R.id.pay_evaluate);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info);
        statusHint = (TextView) findViewById(R.id.pay_statusHint);
    }

    private void initFloatWindow() {
        // Fetches the order by orderId. On failure the server message is shown as a toast and the
        // screen keeps its previous contents. On success the "list" field is parsed with Gson and
        // rendered. A body that is not JSON, or that has no "list", is only logged.
        ApiClient.createUserRequest("apporderinfo", context)
                .addParam("order_id", new String[]{orderId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        LogUtil.toast(context, msg);
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // orderDetail is assigned before the null check, so a null parse
                            // result also replaces a previously loaded order.
                            orderDetail = new Gson().fromJson(jsonObject.getString("list"), OrderDetail.class);
                            if (orderDetail != null) {
                                showFloatView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showFloatView() {
        // Listeners are set on every render; a reload just sets the same listener again.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        intoImg.setOnClickListener(this);
        // For user_type 1 the block shows the getWanban() profile and becomes tappable. Any other
        // value shows getUser() and leaves the info block without a listener.
        if (orderDetail.getUser_type() == 1) {
            userInfoLayout.setOnClickListener(this);
            sexAge.setAgeAndSex(orderDetail.getWanban().getAge(), orderDetail.getWanban().getSex());
            if (!ActivityUtils.isDestroy(this)) {
                // Appending "" gives Glide the avatar value as a String.
                imageLoader.load(orderDetail.getWanban().getAvatar() + "").into(headIcon);
            }
            userName.setText(orderDetail.getWanban().getNickname());
            userId.setText("ID: " + orderDetail.getWanban().getWanban_id());
        } else {
            sexAge.setAgeAndSex(orderDetail.getUser().getAge(), orderDetail.getUser().getSex());
            imageLoader.load(orderDetail.getUser().getAvatar() + "").into(headIcon);
            userName.setText(orderDetail.getUser().getNickname());
            userId.setText("ID: " + orderDetail.getUser().getUser_id());
        }
        abilityText.setText(orderDetail.getTitle());
        // The resource strings are format patterns. pay_num takes the count and unit, pay_price
        // takes the unit price, count and unit, and the two totals take one amount each.
        numText.setText(String.format(getString(R.string.pay_num), orderDetail.getNum(), orderDetail.getDanwei()));
        priceText.setText(String.format(getString(R.string.pay_price), orderDetail.getOne_price(), orderDetail.getNum(), orderDetail.getDanwei()));
        priceAllText.setText(String.format(getString(R.string.pay_priceAll), orderDetail.getGoodsprice()));
        payText.setText(String.format(getString(R.string.pay_pay), orderDetail.getPrice()));

        orderNoText.setText(orderDetail.getOrdersn());
        try {
            // Times arrive as numeric strings. A finish time of "0" leaves the finish field
            // untouched. A non-numeric value ends the block at that point and is only logged, so a
            // bad create time also skips the finish time.
            createTimeText.setText(CommonUtils.formatDateTime(Long.parseLong(orderDetail.getCreatetime())));
            if (!orderDetail.getFinishtime().equals("0")) {

                finishTimeText.setText(CommonUtils.formatDateTime(Long.parseLong(orderDetail.getFinishtime())));
            }
        } catch (NumberFormatException e) {
            LogUtil.t(e);
        }
        // The rating block appears only for status 6 with a nonzero order_record. For example,
        // status 6 with record 4 shows four stars and the comment text, while status 6 with record
        // 0 hides the block.
        if (orderDetail.getStatus() != 6 || orderDetail.getOrder_record() == 0) {
            starLayout.setVisibility(View.GONE);
        } else {
            starLayout.setVisibility(View.VISIBLE);
            starRating.setRating(orderDetail.getOrder_record());
            evaluateText.setText(orderDetail.getCommon());
        }
        // Hiding every optional view first means a reload after a status change leaves no buttons
        // from the old status visible. Each case below then shows only what it needs.
        cancelButton.setVisibility(View.GONE);
        statusHint.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        // Example: status 2 with user_type 1 shows 待确认, a 确认 submit button, a 退款 cancel button and
        // the confirmation hint. The same status for any other user_type shows only the waiting
        // hint. A status outside -1..6 leaves the previous status text in place.
        switch (orderDetail.getStatus()) {
            case -1:
                statusText.setText("已取消");
                break;
            case 0:
                statusText.setText("待支付");
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(getString(R.string.pay_submit));
                break;
            // Status 1 (awaiting acceptance): only the side other than user_type 1 gets the accept
            // (接单) and reject (拒绝) buttons.
            case 1:
                statusText.setText("待接单");
                statusHint.setVisibility(View.VISIBLE);
                if (orderDetail.getUser_type() == 1) {
                    statusHint.setText("15分钟内玩伴没有接单，订单金额将退回至您的账户");
                } else {
                    statusHint.setText("15分钟内没接单，订单金额将退回至用户账户");
                    submitButton.setText("接单");
                    submitButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("拒绝");
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                statusText.setText("待确认");
                if (orderDetail.getUser_type() == 1) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText("确认");
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("确认服务后，订单完成且玩伴将获得订单收入");
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("退款");
                } else {
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("等待用户确认，确认服务后您将获得订单收入");
                    submitButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                statusText.setText("待评价");
                if (orderDetail.getUser_type() == 1) {
                    submitButton.setText("评价");
                    submitButton.setVisibility(View.VISIBLE);
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("对玩伴服务是否满意？去吐吐槽或点个赞吧");
                } else {
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("让用户给个好评，有助于获得更多订单哦");
                    submitButton.setVisibility(View.GONE);
                }
                break;
            case 4:
                statusText.setText("退款仲裁中");
                submitButton.setVisibility(View.GONE);
                if (orderDetail.getUser_type() == 1) {
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("官方将在 5 个工作日内处理该笔退款申请");
                } else {
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText("用户已申请退款，官方将在 5 个工作日内处理");
                }
                break;
            // Statuses -1, 5 and 6 show only their label, since the buttons and the hint were
            // hidden above.
            case 5:
                statusText.setText("已退款");
                break;
            case 6:
                statusText.setText("已完成");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result carrying flag 1 reloads the order and marks it changed. requestCode is
        // not checked, so the refund and review screens are handled the same way.
        if (data != null) {
            if (data.getIntExtra("flag", 0) == 1) {
                initFloatWindow();
                resultFlag = 1;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.into_img:
                if (orderDetail == null) {
                    return;
                }
                // Opens a chat with the wanban when the order has one, otherwise with the user,
                // passing the id as a string and the nickname.
                if (orderDetail.getWanban() != null) {
                    RongChatHelper.startChat(context, String.valueOf(orderDetail.getWanban().getWanban_id()), orderDetail.getWanban().getNickname());
                } else {
                    RongChatHelper.startChat(context, String.valueOf(orderDetail.getUser().getUser_id()), orderDetail.getUser().getNickname());
                }
                break;
            case R.id.pay_cancel:
                // Cancel acts in two cases only: status 1 with user_type 2 rejects the order after
                // a confirm dialog, and status 2 with user_type 1 opens the refund screen for a
                // result. Every other combination does nothing.
                switch (orderDetail.getStatus()) {
                    case 1:
                        if (orderDetail.getUser_type() == 2) {
                            DialogHelper.showConfirmDialog(context, "是否确认拒绝订单", new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String count) {
                                    // Only a selection of "1" goes on to the request; any other
                                    // value leaves the order unchanged.
                                    if (count.equals("1")) {
                                        controlOrder(orderDetail.getOrder_id(), "cancel");
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        if (orderDetail.getUser_type() == 1) {
                            startActivityForResult(new Intent(context, ApplyForRefundActivity.class)
                                    .putExtra("orderId", orderDetail.getOrder_id()), 291);
                        }
                        break;
                }
                break;
            case R.id.pay_submit:
                switch (orderDetail.getStatus()) {
                    case 0:
                        // Pays through OrderSureActivity, passing payLogId (not the order id) as
                        // its "orderId" extra. With no payLogId the tap does nothing. It is
                        // started without a result, so the reload on return comes from onResume.
                        if (!StringUtils.isNullOrEmpty(payLogId)) {
                            Intent intent1 = new Intent(context, OrderSureActivity.class);
                            intent1.putExtra("origin", "origin");
                            intent1.putExtra("orderId", payLogId);
                            startActivity(intent1);
                        }
                        break;
                    case 1:
                        // user_type 1 opens ReturnMoneyActivity. Any other user_type accepts the
                        // order through shipOrder after a confirm dialog.
                        if (orderDetail.getUser_type() == 1) {
                            startActivity(new Intent(context, ReturnMoneyActivity.class)
                                    .putExtra("orderId", orderDetail.getOrder_id()));
                        } else {
                            DialogHelper.showConfirmDialog(context, "是否确认接单", new DialogHelper.SelectionCallback() {
                                @Override
                                public void onSelected(String count) {
                                    if (count.equals("1")) {
                                        shipOrder(orderDetail.getOrder_id());
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        // Confirms the order through controlOrder, which on success also opens the
                        // review screen.
                        DialogHelper.showConfirmDialog(context, "是否确认订单", new DialogHelper.SelectionCallback() {
                            @Override
                            public void onSelected(String count) {
                                if (count.equals("1")) {
                                    controlOrder(orderDetail.getOrder_id(), "confirm");
                                }
                            }
                        });
                        break;
                    // Statuses 3 and 4 both open EvaluateActivity for a result, so a return with
                    // flag 1 reloads the order.
                    case 3:
                    case 4:
                        startActivityForResult(new Intent(context, EvaluateActivity.class)
                                .putExtra("orderId", orderDetail.getOrder_id()), 291);
                        break;
                }
                break;
            case R.id.user_info:
                // This block only gets a listener for user_type 1, where getWanban() already
                // filled it.
                UserDetailActivity.launch(context, orderDetail.getWanban().getWanban_id());
                break;
        }
    }

    private void shipOrder(String order_id) {
        // Sends operation "shipping" for the given order. The loadingDialog null checks cover
        // callbacks that arrive after onDestroy has cleared the dialog. Building a JSONObject from
        // the body only checks that it is JSON; the success message, the flag and the reload
        // follow only when it is.
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol", context)
                .addParam("order_id", new String[]{order_id})
                .addParam("operation", new String[]{"shipping"})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        if (loadingDialog != null) {
                            loadingDialog.showResult("网络繁忙...");
                        }
                    }

                    @Override
                    public void onResultOk(String result) {
                        if (loadingDialog == null) {
                            return;
                        }
                        try {
                            new JSONObject(result);
                            loadingDialog.showMessage(R.string.order_receive_success);
                            resultFlag = 1;
                            initFloatWindow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 拒绝或确认订单
     *
     * @param order_id   订单id
     * @param operations confirm 确认 cancel 拒绝
     */
    private void controlOrder(final String order_id, final String operations) {
        // Sends the same request as shipOrder, with the caller's operation. On a JSON reply,
        // "confirm" shows a short notice, opens the review screen for a result and reloads.
        // "cancel" shows its notice and reloads. resultFlag is set for any JSON reply, whatever
        // the operation string.
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appordercontrol", context)
                .addParam("order_id", new String[]{order_id})
                .addParam("operation", new String[]{operations})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        if (loadingDialog != null) {
                            loadingDialog.showResult("网络繁忙...");
                        }
                    }

                    @Override
                    public void onResultOk(String result) {
                        if (loadingDialog == null) {
                            return;
                        }
                        try {
                            new JSONObject(result);
                            if (operations.equals("confirm")) {
                                loadingDialog.showResultShort("订单已确认");
                                startActivityForResult(new Intent(context, EvaluateActivity.class)
                                        .putExtra("orderId", order_id), 291);
                                initFloatWindow();
                            } else if (operations.equals("cancel")) {
                                loadingDialog.showResultShort("订单已拒绝");
                                initFloatWindow();
                            }
                            resultFlag = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The result is always RESULT_OK; only the flag extra tells the caller whether the
            // order changed. For example, after accepting an order the caller gets flag 1, while
            // after only viewing it there is no flag.
            Intent intent = new Intent();
            if (resultFlag == 1) {
                intent.putExtra("flag", 1);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        // Returns false for every item, Up included, even after finish has been called.
        return false;
    }

    /**
     * Back does the same as Up. Other key codes go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            if (resultFlag == 1) {
                intent.putExtra("flag", 1);
            }
            setResult(RESULT_OK, intent);
            finish();
            // Returning true marks Back as handled here, so the default handling does not also run
            // for this press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. This covers the first display after onCreate and returns from
        // screens started without a result, such as OrderSureActivity, ReturnMoneyActivity and
        // chat.
        initFloatWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request callbacks check for a null dialog, so they skip their work after the screen
        // is gone.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
