/*
 * Stand-in for the app's backend (see BackendServer): the data lives in memory and each "do="
 * method does its work from the params it gets. Accounts: SMS codes are made per request (printed
 * to the log and readable through lastSmsCode(), since no SMS can be sent), register creates the
 * user, login checks the password and issues the token that later "user" calls carry, and the
 * user centre answers that user's own figures.
 */
package standin.backend;

import io.rong.imlib.RongCloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    /** The version the server offers; the app asks with its own versionName. */
    static final String LATEST_VERSION = "1.1.2";

    static class User {
        String id, mobile, password, nickname, sex = "0", birthday = "", avatar = "", sign = "";
        String token = "", vcToken = "", talkToken = "";
        int level = 1, isVip = 0, exp = 0;
        double credit1 = 0;
        List<String> medals = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Set<String> smsCodes = new HashSet<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private String lastSmsCode;
    private int nextUserId = 10001;

    /** The last SMS code made, as a person would read it from the message. */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    synchronized Map<String, Object> call(Map<String, String> p, Map<String, byte[]> files) {
        String method = p.getOrDefault("do", "");
        switch (method) {
            case "appnewsmsmcode":
            case "appnewsendsms":
                return sendSmsCode(p);
            case "appregistar":
                return "first".equals(p.get("step")) ? checkNewMobile(p) : register(p, files);
            case "applogin":
                return login(p);
            case "appresetpwd":
                return resetPassword(p);
            case "approomtag":
                return ok("list", roomTags());
            case "apprank":
                return ok("list", new LinkedHashMap<>());
            case "appversioncheck":
                return versionCheck(p);
            default:
                break;
        }
        User user = usersById.get(p.getOrDefault("user_id", ""));
        if (user == null || user.token.isEmpty() || !user.token.equals(p.get("token"))) {
            System.out.println("[backend] 403 " + method + " " + p);
            return fault(403, "账户已在其他设备登陆");
        }
        switch (method) {
            case "apprefleshlogin":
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
            case "appnoread": {
                Map<String, Object> answer = ok();
                for (String key : new String[]{"notice_num", "system_num", "order_num", "newfriend_num", "dispatch_num"}) {
                    answer.put(key, "0");
                }
                return answer;
            }
            case "apprefreshvcloud":
                user.vcToken = newToken();
                return ok("vc_token", user.vcToken);
            case "apprefreshrcloud":
                user.talkToken = RongCloud.issueToken(user.id);
                return ok("talk_token", user.talkToken);
            case "appindexbanner":
            case "approomlist":
                return ok("list", new ArrayList<>());
            default:
                return fault(404, "未知接口: " + method);
        }
    }

    private Map<String, Object> sendSmsCode(Map<String, String> p) {
        if (p.getOrDefault("mobile", "").isEmpty()) {
            return fault(300, "请输入手机号");
        }
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        smsCodes.add(lastSmsCode);
        System.out.println("[backend] SMS code (" + p.get("do") + "): " + lastSmsCode);
        return ok("info", "验证码已发送");
    }

    private Map<String, Object> checkNewMobile(Map<String, String> p) {
        if (!smsCodes.contains(p.getOrDefault("code", ""))) {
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
            user.avatar = "avatar/" + user.id + ".png";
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
        if (!smsCodes.contains(code)) {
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

    private Map<String, Object> versionCheck(Map<String, String> p) {
        Map<String, Object> answer = ok();
        answer.put("need_update", 0);
        answer.put("lastest_version", LATEST_VERSION);
        answer.put("is_examine", 0);
        answer.put("gourl", "");
        answer.put("size", "");
        answer.put("update_content", "");
        return answer;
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
        list.put("start_exp", 0);
        list.put("end_exp", 100 * user.level);
        list.put("is_vip", user.isVip);
        list.put("vip_days", 0);
        return list;
    }

    private static List<Map<String, Object>> roomTags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        String[] titles = {"推荐", "交友", "电台"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(i + 1));
            tag.put("title", titles[i]);
            tag.put("type", i == 0 ? 1 : 0);
            tags.add(tag);
        }
        return tags;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        return answer;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> fault(int status, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        return answer;
    }
}
