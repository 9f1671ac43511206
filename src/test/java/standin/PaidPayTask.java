package standin;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: Alipay as if the user paid. Answers "9000" and, as the payment server would, tells
 * the backend that the order's payment record is paid. Use with
 * {@code @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")}.
 */
@Implements(PayTask.class)
public class PaidPayTask {

    @Implementation
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) throws Exception {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                HttpURLConnection notify = (HttpURLConnection) new URL(System.getProperty("server.host")
                        + "/?do=paynotify&" + pair).openConnection();
                notify.getResponseCode();
                notify.disconnect();
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
