/*
 * Carries a payment through on the client. startPayment asks the server ("appgopay") to prepare
 * payment for a paylog, and the keys in the reply choose the route: "url" goes to the Alipay SDK
 * on a worker thread, "info" counts as already paid, "prepayid" is parsed into WeChatParam and
 * sent to WeChat. Results go out as a "pay_result" broadcast limited to this app's package. It
 * carries a boolean "result" and, on failure, an "info" message.
 */
package com.talsato.gartarex.duoban.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talsato.gartarex.duoban.Pay.result.PayResult;
import com.talsato.gartarex.duoban.Pay.wechat.WeChatPay;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.javaBean.WeChatParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {

    /**
     * payV2 blocks until the Alipay flow ends, hence the separate thread, which also sends the
     * broadcast. Only status "9000" counts as success; any other status sends PayResult's mapped
     * message as a failure.
     */
    public static void startAlipay(final Activity activity, final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String,String> result = alipay.payV2(payInfo,true);
                PayResult payResult = new PayResult(result);
                if (TextUtils.equals(payResult.getStatus(), "9000")){
                    notifyPaySuccess(activity);
                }else notifyPayFailure(activity,payResult.getResultMessage());
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * loadingDialog may be null; PayDialog passes null. When one is given, it is shown before the
     * request and switched to "支付失败" on a server fault; on success it is left as it is.
     */
    public static void startPayment(final Activity activity, String payInfo, int payId, String paylogId, final LoadingDialog loadingDialog){
        if(loadingDialog!=null){
            loadingDialog.showLoading();
        }
        ApiClient.createUserRequest("appgopay",activity).addParam("paylog_id",new String[]{paylogId}).addParam("pay_info",new String[]{payInfo}).addIntParam("pay_id",new int[]{payId}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Keys are checked in the order url, info, prepayid, so a reply holding
                    // several takes the first. A reply with none of them, or bad JSON, sends no
                    // broadcast at all.
                    if(object.has("url")){
                       startAlipay(activity,object.getString("url"));
                    }else if(object.has("info")){
                        notifyPaySuccess(activity);
                    }else if(object.has("prepayid")){
                        WeChatParam weChatParam = GsonUtils.createGson().fromJson(result,WeChatParam.class);
                        payWeChat(activity,weChatParam);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFault(String result, String errMsg) {
                super.onResultFault(result, errMsg);
                if(loadingDialog!=null){
                    loadingDialog.showResult("支付失败");
                }
            }
        });
    }

    /**
     * setPackage restricts delivery to receivers inside this app.
     */
    public static void notifyPaySuccess(Context context){
        Intent intent = new Intent("pay_result");
        intent.setPackage(context.getPackageName());
        intent.putExtra("result",true);
        context.sendBroadcast(intent);
    }
    public static void notifyPayFailure(Context context,String msg){
        Intent intent = new Intent("pay_result");
        intent.setPackage(context.getPackageName());
        intent.putExtra("result",false);
        intent.putExtra("info",msg);
        context.sendBroadcast(intent);
    }

    /**
     * Builds a new WeChatPay on each call; it reports a failure itself if WeChat cannot pay.
     */
    public static void payWeChat(final Context context,WeChatParam param){
        WeChatPay weChatPay = new WeChatPay(context);
        weChatPay.sendPayRequest(param);
    }
}
