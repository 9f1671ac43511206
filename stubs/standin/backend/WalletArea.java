/*
 * Stand-in for the backend's wallet: recharges (apprecharge makes the payment record that, once paid,
 * adds the diamonds and counts the money spent towards the user's level), a seller's income from sold orders (earn(), called where an order is
 * finished) with its figures (appsellercenter) and records (appincomeinfo), income moved to the
 * balance (appincometobalance), the Alipay account bound with an SMS code (appiszfb, appzfbbinging),
 * the real-name check (apprezheng hands the Alipay certification link; no run can pass it) and
 * withdrawals of 50–10000 from the income (apptixian, apptixianlist).
 */
package standin.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletArea implements Backend.Area {
    private static final int PAGE = 10;

    /** One user's wallet. */
    static class Wallet {
        double income, total;
        String zfb = "", realname = "";
        int isRealname;
        final List<Map<String, Object>> incomes = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    private final Backend backend;
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();

    WalletArea(Backend backend) {
        this.backend = backend;
    }

    private Wallet wallet(String userId) {
        return wallets.computeIfAbsent(userId, id -> new Wallet());
    }

    /**
     * A finished order of the seller: its income (price less the platform's fee) is added to the
     * seller's income and listed in the income records.
     */
    public void earn(String sellerId, String orderId, String title, String thumb, int orderType, double price, double fee) {
        synchronized (backend) {
            Wallet w = wallet(sellerId);
            double income = price - fee;
            w.income += income;
            w.total += income;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", title);
            row.put("finishtime", Backend.dateText(System.currentTimeMillis()));
            row.put("thumb", thumb);
            row.put("ordertype", orderType);
            row.put("income", income);
            row.put("price", price);
            row.put("counter", fee);
            row.put("order_id", orderId);
            row.put("day", today());
            w.incomes.add(0, row);
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if (!Arrays.asList("apprecharge", "appsellercenter", "appincometobalance", "appiszfb", "appzfbbinging", "apprezheng",
                "apptixian", "appincomeinfo", "apptixianlist").contains(method) || user == null) {
            return null;
        }
        Wallet w = wallet(user.id);
        switch (method) {
            case "apprecharge":
                return recharge(user, p);
            case "appsellercenter": {
                double today = 0;
                for (Map<String, Object> row : w.incomes) {
                    if (today().equals(row.get("day"))) {
                        today += (Double) row.get("income");
                    }
                }
                Map<String, Object> answer = Backend.ok("today", today);
                answer.put("total", w.total);
                answer.put("credit", w.income);
                return answer;
            }
            case "appincometobalance": {
                double money = amount(p);
                if (money <= 0) {
                    return Backend.fault(300, "请输入兑换金额");
                }
                if (money > w.income) {
                    return Backend.fault(300, "余额不足");
                }
                w.income -= money;
                user.credit1 += money;
                return Backend.ok("info", "兑换成功");
            }
            case "appiszfb": {
                Map<String, Object> answer = Backend.ok("is_realname", w.isRealname);
                answer.put("has_zfb", w.zfb.isEmpty() ? 0 : 1);
                answer.put("zfb", w.zfb);
                answer.put("realname", w.realname);
                return answer;
            }
            case "appzfbbinging": {
                String zfb = p.getOrDefault("zfb", "").trim();
                String name = p.getOrDefault("realname", "").trim();
                if (zfb.isEmpty() || name.isEmpty()) {
                    return Backend.fault(300, "请完整输入信息");
                }
                if (!backend.useSmsCode(p.getOrDefault("code", ""), user.mobile)) {
                    return Backend.fault(300, "验证码错误");
                }
                w.zfb = zfb;
                w.realname = name;
                return Backend.ok("info", "绑定成功");
            }
            case "apprezheng": {
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("card_no", "").isEmpty()) {
                    return Backend.fault(300, "请完整输入信息");
                }
                Map<String, Object> answer = Backend.ok("url", "https://zmopenapi.zmxy.com.cn/openapi.do?biz_no=" + backend.newId());
                answer.put("notify_url", "https://zmopenapi.zmxy.com.cn/notify?user_id=" + user.id);
                return answer;
            }
            case "apptixian":
                return withdraw(w, p);
            case "appincomeinfo":
                return Backend.ok("list", Backend.page(w.incomes, p, PAGE));
            default:
                return Backend.ok("list", Backend.page(w.withdrawals, p, PAGE));
        }
    }

    private static double amount(Map<String, String> p) {
        try {
            return Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** money is in diamonds (10 a yuan); pay_id 1 = Alipay, 2 = WeChat. */
    private Map<String, Object> recharge(Backend.User user, Map<String, String> p) {
        double diamonds = amount(p);
        if (diamonds <= 0) {
            return Backend.fault(300, "请输入充值金额");
        }
        String payId = p.getOrDefault("pay_id", "");
        if (!payId.equals("1") && !payId.equals("2")) {
            return Backend.fault(300, "请选择支付方式");
        }
        Backend.Payment payment = backend.newPayment(user, "充值" + (long) diamonds + "钻石", diamonds / 10,
                () -> {
                    user.credit1 += diamonds;
                    backend.spend(user, diamonds / 10);
                });
        Map<String, Object> answer = Backend.ok("pay_id", Integer.parseInt(payId));
        answer.put("pay_info", payId.equals("1") ? "alipay" : "wxpay");
        answer.put("paylog_id", payment.id);
        return answer;
    }

    private Map<String, Object> withdraw(Wallet w, Map<String, String> p) {
        double money = amount(p);
        if (w.zfb.isEmpty()) {
            return Backend.fault(300, "请您先绑定支付宝");
        }
        if (money < 50 || money > 10000) {
            return Backend.fault(300, "提现金额须在50-10000元之间");
        }
        if (money > w.income) {
            return Backend.fault(300, "可提现余额不足");
        }
        w.income -= money;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ordersn", "TX" + System.currentTimeMillis() + backend.newId());
        row.put("money", String.valueOf(money));
        row.put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        row.put("status", 0);
        w.withdrawals.add(0, row);
        return Backend.ok("info", "提现申请成功");
    }
}
