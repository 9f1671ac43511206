/*
 * Stand-in for the backend's own-account methods of the mine tab: the profile (appuserinfo, edited
 * field by field or with a new avatar by appinfoedit), the password (appeditpwd checks the old
 * one), the mobile number (appeditmobile with an SMS code) and feedback (appretroaction, its text
 * and photos kept for the operator to read through feedback()).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineArea implements Backend.Area {
    /** The profile fields kept here (the others live on Backend.User). */
    private static final List<String> FIELDS = Arrays.asList("yy", "qq", "weight", "long", "vocation", "school", "interest", "constellation");

    /** One user's feedback: the text and the photos sent with it. */
    public static class Feedback {
        public String userId, content;
        public final List<byte[]> photos = new ArrayList<>();
    }

    private final Backend backend;
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();

    MineArea(Backend backend) {
        this.backend = backend;
    }

    /** The feedback received, oldest first. */
    public List<Feedback> feedback() {
        synchronized (backend) {
            return new ArrayList<>(feedback);
        }
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if (!Arrays.asList("appuserinfo", "appinfoedit", "appeditpwd", "appeditmobile", "appretroaction").contains(method)
                || user == null) {
            return null;
        }
        switch (method) {
            case "appuserinfo":
                return Backend.ok("info", info(user));
            case "appinfoedit":
                return edit(user, p, files);
            case "appeditpwd":
                if (!user.password.equals(p.get("old_password"))) {
                    return Backend.fault(300, "原密码错误");
                }
                if (p.getOrDefault("new_password", "").isEmpty()) {
                    return Backend.fault(300, "请输入新密码");
                }
                user.password = p.get("new_password");
                return Backend.ok("info", "修改成功");
            case "appeditmobile": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return Backend.fault(300, "手机号格式错误");
                }
                if (!backend.useSmsCode(p.getOrDefault("code", ""), mobile)) {
                    return Backend.fault(300, "验证码错误");
                }
                if (!backend.changeMobile(user, mobile)) {
                    return Backend.fault(300, "该手机号已注册");
                }
                return Backend.ok("info", "修改成功");
            }
            default:
                return retroaction(user, p, files);
        }
    }

    private Map<String, String> profile(Backend.User user) {
        return profiles.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
    }

    private Map<String, Object> info(Backend.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("avatar", user.avatar);
        info.put("nickname", user.nickname);
        info.put("sex", user.sex);
        info.put("birthday", user.birthday);
        info.put("sign", user.sign);
        info.put("mobile", user.mobile);
        for (String field : FIELDS) {
            info.put(field, profile(user).getOrDefault(field, ""));
        }
        return info;
    }

    private Map<String, Object> edit(Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        String type = p.getOrDefault("type", "");
        if (type.equals("avatar")) {
            if (!files.containsKey("avatar")) {
                return Backend.fault(300, "请选择头像");
            }
            String key = "avatar/" + user.id + "/" + backend.newId() + ".png";
            backend.uploads.put(key, files.get("avatar"));
            user.avatar = backend.fileUrl(key);
            return Backend.ok("info", "修改成功");
        }
        String value = p.getOrDefault(type, "").trim();
        switch (type) {
            case "nickname":
                if (value.isEmpty()) {
                    return Backend.fault(300, "昵称不能为空");
                }
                user.nickname = value;
                break;
            case "sign":
                user.sign = value;
                break;
            case "birthday":
                if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return Backend.fault(300, "生日格式错误");
                }
                user.birthday = value;
                break;
            default:
                if (!FIELDS.contains(type)) {
                    return Backend.fault(300, "参数错误");
                }
                profile(user).put(type, value);
        }
        return Backend.ok("info", "修改成功");
    }

    private Map<String, Object> retroaction(Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Backend.fault(300, "请输入反馈内容");
        }
        Feedback f = new Feedback();
        f.userId = user.id;
        f.content = content;
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().startsWith("thumb[]")) {
                f.photos.add(file.getValue());
            }
        }
        feedback.add(f);
        return Backend.ok("info", "反馈成功");
    }
}
