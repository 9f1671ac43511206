/*
 * Wraps the map returned by Alipay's payV2. It reads "resultStatus" and "memo" and turns known
 * status codes into a readable message. A null map leaves every field null. A map without
 * "resultStatus" leaves status and message null but still reads memo.
 */
package com.talsato.gartarex.duoban.Pay.result;

import java.util.Map;

public class PayResult {
    private String resultMessage;
    private String status;

    // 判断resultStatus 为9000则代表支付成功
    private String memo;

    /**
     * Codes are matched as exact strings. e.g. "6001" gives "取消支付", and an unlisted code such as
     * "1234" falls through to "其它支付错误".
     */
    public PayResult(Map<String, String> rawResult){
        if(rawResult ==null){
            return;
        }

        if(rawResult.containsKey("resultStatus")){
            status = rawResult.get("resultStatus");
            if ("9000".equals(status)) {
                resultMessage = "订单支付成功";
            } else if ("8000".equals(status)) {
                resultMessage = "正在处理中...";
            } else if ("4000".equals(status)) {
                resultMessage = "订单支付失败";
            } else if ("5000".equals(status)) {
                resultMessage = "重复请求";
            } else if ("6001".equals(status)) {
                resultMessage = "取消支付";
            } else if ("6002".equals(status)) {
                resultMessage = "网络连接出错";
            } else if ("6004".equals(status)) {
                resultMessage = "支付结果未知";
            } else {
                resultMessage = "其它支付错误";
            }
        }
         memo = rawResult.get("memo");
    }

    public String getStatus() {
        return status;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        return "resultStatus={"+status+"};memo={"+memo+"};result={"+resultMessage+"}";
    }
}
