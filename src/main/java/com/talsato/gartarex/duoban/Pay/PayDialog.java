/*
 * Shows a tip amount in a dialog pinned to the bottom of the screen, asks the server to open a
 * payment record, then hands the chosen payment method to PayHelper. The constructor sets payType:
 * 1 by default, 2 for the boolean overload, 3 when a room id is given. onCreate binds the views
 * and sends the matching request. Its callback fills in the balance, stores paylogId and only then
 * attaches the submit listener. That listener reads the activity field, which only showAtBottom
 * assigns, so open the dialog through showAtBottom rather than show.
 */
package com.talsato.gartarex.duoban.Pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends Dialog {


    /**
     * Sent as String.valueOf(money), e.g. 5.0f becomes "5.0", and shown in the label with two
     * decimals, e.g. "5.00".
     */
    float money = 0;
    Activity activity;
    PayView payView;
    Button submitButton;
    TextView moneyText;
    Context context;
    /**
     * Null until a request callback succeeds, which is why the submit button gets its listener
     * only after this is stored.
     */
    String paylogId;
    String targetId="";
    String roomId="";
    /**
     * Chooses the request in onCreate: 1 sends targetId as seller_id, 2 as record_id, 3 as
     * beneficiary together with room_id. Any other value sends nothing and leaves submit without a
     * listener.
     */
    int payType = 1;
    boolean enableFlag = false;


    public PayDialog(Context context, float money,String targetId) {
        super(context, R.style.loading_dialog);
        this.money = money;
        this.context = context;
        this.targetId = targetId;
    }
    public PayDialog(Context context, float money,String targetId,String roomId) {
        super(context, R.style.loading_dialog);
        this.money = money;
        this.context = context;
        this.targetId = targetId;
        this.roomId = roomId;
        this.payType = 3;
    }
    /**
     * payType 2 makes onCreate send targetId as record_id.
     */
    public PayDialog(Context context, float money,String targetId,boolean enableFlag) {
        super(context, R.style.loading_dialog);
        this.money = money;
        this.context = context;
        this.targetId = targetId;
        this.payType = 2;
    }

    /**
     * On success the returned credit becomes the shown balance. If the JSON cannot be parsed, the
     * error is only logged and the submit button stays without a listener, so tapping it does
     * nothing.
     */
    private void requestRoomPay(){
        ApiClient.createUserRequest("approomtips",context).addParam("money",new String[]{String.valueOf(money)}).addParam("beneficiary",new String[]{targetId}).addParam("room_id",new String[]{roomId}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    payView.setBalance(Float.valueOf(object.getString("credit")));
                    paylogId = object.getString("paylog_id");
                    submitButton.setOnClickListener(payClickListener);
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }

    /**
     * Same reply handling as the room request, but only money and targetId (as seller_id) are
     * sent.
     */
    private void requestAppPay(){
        ApiClient.createUserRequest("apptips",context).addParam("money",new String[]{String.valueOf(money)}).addParam("seller_id",new String[]{targetId}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    payView.setBalance(Float.valueOf(object.getString("credit")));
                    paylogId = object.getString("paylog_id");
                    submitButton.setOnClickListener(payClickListener);
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }
    /**
     * Same reply handling, with targetId sent as record_id.
     */
    private void requestRecordPay(){
        ApiClient.createUserRequest("apprecordtips",context).addParam("money",new String[]{String.valueOf(money)}).addParam("record_id",new String[]{targetId}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    payView.setBalance(Float.valueOf(object.getString("credit")));
                    paylogId = object.getString("paylog_id");
                    submitButton.setOnClickListener(payClickListener);
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }
        });
    }

    public float getMoney() {
        return money;
    }

    /**
     * Reads the selected method from payView at tap time and passes it with paylogId, without a
     * loading dialog. The dialog closes immediately; the outcome arrives later as the "pay_result"
     * broadcast.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayHelper.startPayment(activity,payView.getSelect().getPay_info(),payView.getSelect().getPay_id(),paylogId,null);
            dismiss();
        }
    };

    /**
     * super.show() comes first because it runs onCreate, which starts the request. After that the
     * window is stretched to the display width and pinned to the bottom edge.
     */
    public void showAtBottom(Activity activity){
        super.show();
        this.activity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);
        moneyText = (TextView) findViewById(R.id.money);
        payView = (PayView) findViewById(R.id.pay_view);
        submitButton = (Button) findViewById(R.id.submit);
        // e.g. money 5 gives "打赏5.00元".
        moneyText.setText(String.format("打赏%.2f元", money));
        // The request is sent only after the views above are found, because its callback writes to
        // payView and submitButton.
        if(payType ==2){
            requestRecordPay();
        }else if(payType == 1){
            requestAppPay();
        }else if(payType == 3){
            requestRoomPay();
        }
    }
}
