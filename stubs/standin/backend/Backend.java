/*
 * Stand-in for the app's backend (see BackendServer): the data lives in memory and each "do="
 * method does its work from the params it gets. Accounts: SMS codes are made per request (printed
 * to the log and readable through lastSmsCode(), since no SMS can be sent), each good only for the
 * number it was sent to (the app encrypts that number with the public key that the host hands it as
 * AppConfig.publicKey, see phonePublicKey), register creates the
 * user, login checks the password and issues the token that later "user" calls carry, and the
 * user centre answers that user's own figures. The methods of each area (rooms, shop, messages…)
 * are done by an Area of its own file, on the shared data kept here; payments are made here too, and
 * a payment record is paid by the payment server's notify (do=paynotify, see {@link #paid}).
 */
package standin.backend;

import io.rong.imlib.RongCloud;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public class Backend {
    static class User {
        String id, mobile, password, nickname, sex = "0", birthday = "", avatar = "", sign = "";
        String token = "", vcToken = "", talkToken = "";
        /** When the user's app last reported itself active (apprefleshlogin), in seconds; "" before. */
        String activeTime = "";
        int level = 1, isVip = 0, exp = 0;
        double credit1 = 0;
        List<String> medals = new ArrayList<>();
        /** The ids of the users this user follows (appfollow / appcancelfollow). */
        Set<String> follows = new LinkedHashSet<>();
    }

    /** One area's "do=" methods; answers null for a method that is not its own. */
    interface Area {
        /** user: the caller whose token checked out, else null (then only the area's open methods answer). */
        Map<String, Object> call(String method, User user, Map<String, String> p, Map<String, byte[]> files);
    }

    /** A payment record (paylog): what it pays for is done by onPaid once the payment server says paid. */
    static class Payment {
        String id, userId, title;
        /** The order it pays for ("" for none); appgopay answers it as order_id. */
        String orderId = "";
        double amount;
        boolean paid;
        Runnable onPaid = () -> { };
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    /** SMS code → the number it was sent to. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** One key pair for every run of the stand-in: the host hands its public half to the app at each launch. */
    private static final KeyPair PHONE_KEYS = phoneKeys();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Area> areas = new ArrayList<>();
    /** The voice rooms, their members and seats, and the gifts sent in them (other areas read these). */
    final RoomsArea rooms = new RoomsArea(this);
    /** The skills (goods) and their review by the operator. */
    public final SkillsArea skills = new SkillsArea(this);
    /** The own account's profile, password, mobile and feedback. */
    public final MineArea mine = new MineArea(this);
    /** Recharges, the sellers' income and withdrawals. */
    public final WalletArea wallet = new WalletArea(this);
    /** Where uploaded files are served: BackendServer's address + UPLOADS + the file's key. */
    static final String UPLOADS = "/uploads/";
    String baseUrl = "";
    /** The home area: banners, room tags, room lists, ranks, room search and the version offered. */
    public final HomeArea home = new HomeArea(this);
    /** The messages centre, contacts and chat extras; public so a run can act as the operator. */
    public final MessagesArea messages = new MessagesArea(this);
    private String lastSmsCode;
    private int nextUserId = 10001;
    private int nextId = 1;

    public Backend() {
        // One line an area: areas.add(new XArea(this));
        areas.add(new RoomAdminArea(this));   // before rooms: it adds its part to some rooms methods
        areas.add(new EggArea(this));         // before rooms: the gift list shows the gifts won
        areas.add(rooms);
        areas.add(skills);
        areas.add(mine);
        areas.add(wallet);
        areas.add(new ProductArea(this));
        areas.add(new FeedArea(this));
        areas.add(new ReportArea(this));
        areas.add(new ShopArea(this));
        areas.add(new DispatchArea(this));
        areas.add(home);
        areas.add(messages);   // after home: it answers the user search that home does not
    }

    /** The last SMS code made, as a person would read it from the message. */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /** Answers one request: the params of its form ("do" names the method) and its files. */
    public synchronized Map<String, Object> call(Map<String, String> p, Map<String, byte[]> files) {
        String method = p.getOrDefault("do", "");
        User caller = usersById.get(p.getOrDefault("user_id", ""));
        if (caller != null && (caller.token.isEmpty() || !caller.token.equals(p.get("token")))) {
            caller = null;
        }
        for (Area area : areas) {
            Map<String, Object> answer = area.call(method, caller, p, files);
            if (answer != null) {
                return answer;
            }
        }
        switch (method) {
            case "paynotify":
                return paid(p.getOrDefault("out_trade_no", ""));
            case "appnewsmsmcode":
            case "appnewsendsms":
                if (caller != null && p.getOrDefault("mobile", "").isEmpty()) {
                    // A logged-in user's request without a number (binding Alipay): to their own.
                    p.put("mobile", caller.mobile);
                }
                return sendSmsCode(p);
            case "appregistar":
                return "first".equals(p.get("step")) ? checkNewMobile(p) : register(p, files);
            case "applogin":
                return login(p);
            case "appresetpwd":
                return resetPassword(p);
            default:
                break;
        }
        User user = caller;
        if (user == null) {
            System.out.println("[backend] 403 " + method + " " + p);
            return fault(403, "账户已在其他设备登陆");
        }
        switch (method) {
            case "apprefleshlogin":
                user.activeTime = String.valueOf(System.currentTimeMillis() / 1000);
                return ok();
            case "applogoutjg":
                user.token = "";
                return ok();
            case "appusercenter":
                return ok("list", userCenter(user));
            case "appuserlevel":
                return ok("list", userLevel(user));
            case "appgetname": {
                User other = usersById.get(p.getOrDefault("other", ""));
                if (other == null) {
                    return fault(300, "用户不存在");
                }
                Map<String, Object> list = new LinkedHashMap<>();
                list.put("nickname", other.nickname);
                list.put("avatar", other.avatar);
                return ok("list", list);
            }
            case "apprefreshvcloud":
                user.vcToken = newToken();
                return ok("vc_token", user.vcToken);
            case "apprefreshrcloud":
                user.talkToken = RongCloud.issueToken(user.id);
                return ok("talk_token", user.talkToken);
            case "appgopay":
                return goPay(user, p);
            case "appfollow":
            case "appcancelfollow": {
                User other = usersById.get(p.getOrDefault("follower", ""));
                if (other == null || other == user) {
                    return fault(300, "用户不存在");
                }
                if (method.equals("appfollow")) {
                    if (user.follows.add(other.id)) {
                        messages.followed(user, other);
                    }
                } else {
                    user.follows.remove(other.id);
                }
                return ok("info", "操作成功");
            }
            default:
                return fault(404, "未知接口: " + method);
        }
    }

    /** A new payment record of the user for the amount; onPaid runs when it is paid. */
    Payment newPayment(User user, String title, double amount, Runnable onPaid) {
        Payment payment = new Payment();
        payment.id = newId();
        payment.userId = user.id;
        payment.title = title;
        payment.amount = amount;
        payment.onPaid = onPaid;
        payments.put(payment.id, payment);
        return payment;
    }

    /** appgopay: balance ("account"/"card") pays at once when it covers the amount; Alipay and WeChat get their order to pay. */
    private Map<String, Object> goPay(User user, Map<String, String> p) {
        Payment payment = payments.get(p.getOrDefault("paylog_id", ""));
        if (payment == null || !payment.userId.equals(user.id)) {
            return fault(300, "订单不存在");
        }
        if (payment.paid) {
            return fault(300, "订单已支付");
        }
        String channel = p.getOrDefault("pay_info", "");
        switch (channel) {
            case "account":
            case "card":
                if (user.credit1 < payment.amount) {
                    return fault(300, "余额不足");
                }
                user.credit1 -= payment.amount;
                paid(payment.id);
                return withOrder(payment, ok("info", "支付成功"));
            case "alipay":
                return withOrder(payment, ok("url", "out_trade_no=" + payment.id + "&total_amount=" + payment.amount + "&subject=" + payment.title));
            case "wxpay": {
                Map<String, Object> answer = withOrder(payment, ok());
                answer.put("appid", "");
                answer.put("partnerid", "");
                answer.put("prepayid", payment.id);
                answer.put("package", "Sign=WXPay");
                answer.put("noncestr", newToken());
                answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("sign", "");
                return answer;
            }
            default:
                return fault(300, "请选择支付方式");
        }
    }

    private static Map<String, Object> withOrder(Payment payment, Map<String, Object> answer) {
        answer.put("order_id", payment.orderId);
        return answer;
    }

    /** The payment records that are not paid (yet). */
    public synchronized int unpaidPayments() {
        int unpaid = 0;
        for (Payment payment : payments.values()) {
            unpaid += payment.paid ? 0 : 1;
        }
        return unpaid;
    }

    /** The payment server's word that a payment record is paid (do=paynotify): what it pays for is done once. */
    public synchronized Map<String, Object> paid(String paylogId) {
        Payment payment = payments.get(paylogId);
        if (payment == null) {
            return fault(300, "订单不存在");
        }
        if (!payment.paid) {
            payment.paid = true;
            payment.onPaid.run();
        }
        return ok();
    }

    /** The public face of a user that lists show: id, name, avatar, age (from the birthday's year), sex, VIP and level. */
    Map<String, Object> card(User user) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("nickname", user.nickname);
        card.put("avatar", user.avatar);
        card.put("age", age(user));
        card.put("sex", parseInt(user.sex, 0));
        card.put("is_vip", user.isVip);
        card.put("level", user.level);
        return card;
    }

    static int age(User user) {
        String[] date = user.birthday.split("-");
        try {
            return java.time.Year.now().getValue() - Integer.parseInt(date[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds since the epoch, as the app reads its times. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A time (epoch milliseconds) as the date text that the app shows as it comes. */
    static String dateText(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(millis));
    }

    /** Page "page" (from 1) of the items, size per page. */
    static <T> List<T> page(List<T> items, Map<String, String> p, int size) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int from = Math.min(items.size(), (page - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** Page "page" (from 1) of the items, the last added first. */
    static <T> List<T> newestPage(List<T> items, Map<String, String> p, int size) {
        List<T> newest = new ArrayList<>(items);
        java.util.Collections.reverse(newest);
        return page(newest, p, size);
    }

    /** The users who follow this one, in the order they registered. */
    List<User> followers(User user) {
        List<User> followers = new ArrayList<>();
        for (User other : usersById.values()) {
            if (other.follows.contains(user.id)) {
                followers.add(other);
            }
        }
        return followers;
    }

    static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** The address at which an uploaded file (its key in uploads) is served. */
    String fileUrl(String key) {
        return baseUrl + UPLOADS + key;
    }

    synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    /** Uses up an SMS code that was sent to this number; false when no such code was sent to it. */
    boolean useSmsCode(String code, String mobile) {
        return smsCodes.remove(code, mobile);
    }

    /** Whether this SMS code was sent to this number and is not used up. */
    private boolean smsCodeSentTo(String code, String mobile) {
        return mobile.equals(smsCodes.get(code));
    }

    /** The public key, as the app's AppConfig.publicKey holds it, that the app encrypts the SMS number with. */
    public String phonePublicKey() {
        return Base64.getEncoder().encodeToString(PHONE_KEYS.getPublic().getEncoded());
    }

    private static KeyPair phoneKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the user to a new mobile number; false when another user has it. */
    boolean changeMobile(User user, String mobile) {
        if (usersByMobile.containsKey(mobile)) {
            return false;
        }
        usersByMobile.remove(user.mobile);
        user.mobile = mobile;
        usersByMobile.put(mobile, user);
        return true;
    }

    /** The user spends amount (yuan): experience grows by it and the level follows (100 a level). */
    void spend(User user, double amount) {
        user.exp += (int) amount;
        user.level = 1 + user.exp / 100;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    private Map<String, Object> sendSmsCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty()) {
            return fault(300, "请输入手机号");
        }
        if (!mobile.matches("1\\d{10}")) {
            // The app's number comes encrypted with the public key.
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, PHONE_KEYS.getPrivate());
                mobile = new String(cipher.doFinal(Base64.getDecoder().decode(mobile)), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return fault(300, "手机号格式错误");
            }
        }
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(lastSmsCode, mobile);
        System.out.println("[backend] SMS code (" + p.get("do") + "): " + lastSmsCode);
        return ok("info", "验证码已发送");
    }

    private Map<String, Object> checkNewMobile(Map<String, String> p) {
        if (!smsCodeSentTo(p.getOrDefault("code", ""), p.getOrDefault("mobile", ""))) {
            return fault(300, "验证码错误");
        }
        if (usersByMobile.containsKey(p.getOrDefault("mobile", ""))) {
            return fault(300, "该手机号已注册");
        }
        return ok("info", "验证成功");
    }

    private Map<String, Object> register(Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> check = checkNewMobile(p);
        if (!Integer.valueOf(200).equals(check.get("status"))) {
            return check;
        }
        if (p.getOrDefault("password", "").isEmpty() || p.getOrDefault("nickname", "").isEmpty()) {
            return fault(300, "请填写完整信息");
        }
        smsCodes.remove(p.get("code"));
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobile = p.get("mobile");
        user.password = p.get("password");
        user.nickname = p.get("nickname");
        user.sex = p.getOrDefault("sex", "0");
        user.birthday = p.getOrDefault("birthday", "");
        if (files.containsKey("avatar")) {
            uploads.put("avatar/" + user.id + ".png", files.get("avatar"));
            user.avatar = fileUrl("avatar/" + user.id + ".png");
        }
        usersById.put(user.id, user);
        usersByMobile.put(user.mobile, user);
        return ok("info", "注册成功");
    }

    private Map<String, Object> login(Map<String, String> p) {
        User user = usersByMobile.get(p.getOrDefault("mobile", ""));
        if (user == null) {
            return fault(300, "该手机号未注册");
        }
        if (!user.password.equals(p.get("password"))) {
            return fault(300, "密码错误");
        }
        user.token = newToken();
        user.vcToken = newToken();
        user.talkToken = RongCloud.issueToken(user.id);
        Map<String, Object> answer = ok();
        answer.put("id", user.id);
        answer.put("token", user.token);
        answer.put("talk_token", user.talkToken);
        answer.put("vc_token", user.vcToken);
        return answer;
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        User user = usersByMobile.get(p.getOrDefault("mobile", ""));
        if (!smsCodeSentTo(code, p.getOrDefault("mobile", ""))) {
            return fault(300, "验证码错误");
        }
        if (user == null) {
            return fault(300, "该手机号未注册");
        }
        if ("secound".equals(p.get("step"))) {
            if (p.getOrDefault("password", "").isEmpty()) {
                return fault(300, "请输入密码");
            }
            smsCodes.remove(code);
            user.password = p.get("password");
            user.token = "";
        }
        return ok("info", "操作成功");
    }

    private Map<String, Object> userCenter(User user) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("nickname", user.nickname);
        list.put("type", 0);
        list.put("avatar", user.avatar);
        list.put("credit1", user.credit1);
        list.put("birthday", user.birthday);
        list.put("sex", user.sex);
        list.put("user_no", user.id);
        list.put("level", user.level);
        list.put("is_vip", user.isVip);
        list.put("medals", user.medals);
        return list;
    }

    private Map<String, Object> userLevel(User user) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("avatar", user.avatar);
        list.put("nickname", user.nickname);
        list.put("level", user.level);
        list.put("exp", user.exp);
        list.put("start_exp", 100 * (user.level - 1));
        list.put("end_exp", 100 * user.level);
        list.put("is_vip", user.isVip);
        list.put("vip_days", 0);
        return list;
    }

    static List<Map<String, Object>> roomTags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        // type: the room type of a room with this tag (1 = friends room with its game, 2 = dispatch room)
        String[] titles = {"推荐", "交友", "电台", "相亲", "派单"};
        int[] types = {1, 0, 0, 1, 2};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(i + 1));
            tag.put("title", titles[i]);
            tag.put("type", types[i]);
            tags.add(tag);
        }
        return tags;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        return answer;
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    static Map<String, Object> fault(int status, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        return answer;
    }
}
