/*
 * Stand-in for the backend's shop methods (part of the backend stand-in, see Backend): a user's
 * page (profile, skills, photo album, remark names), tips to a user or in a room, and the orders of
 * the skills that sellers publish: the buyer orders a skill level and count at the seller's price,
 * pays the order's payment record (balance or the billing services), the seller accepts or refuses
 * it, the buyer confirms it served and evaluates it, or asks a refund.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Backend.User;

class ShopArea implements Backend.Area {
    static class Photo {
        String id, thumb;
    }

    private final Backend backend;
    private final Map<String, List<Photo>> albums = new LinkedHashMap<>();
    /** By the user who names: the other user's id → remark name. */
    private final Map<String, Map<String, String>> remarkNames = new LinkedHashMap<>();

    ShopArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, User user, Map<String, String> p, Map<String, byte[]> files) {
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appwanbaninfo": {
                User other = backend.usersById.get(p.getOrDefault("wanban_id", ""));
                return other == null ? Backend.fault(300, "用户不存在") : Backend.ok("list", userPage(user, other));
            }
            case "appeditremarkname": {
                User other = backend.usersById.get(p.getOrDefault("target_id", ""));
                String name = p.getOrDefault("remark_name", "").trim();
                if (other == null) {
                    return Backend.fault(300, "用户不存在");
                }
                if (name.isEmpty()) {
                    return Backend.fault(300, "备注不能空");
                }
                remarkNames.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(other.id, name);
                return Backend.ok("info", "修改成功");
            }
            case "appaddalbum": {
                List<Photo> album = albums.computeIfAbsent(user.id, k -> new ArrayList<>());
                if (!files.containsKey("image")) {
                    return Backend.fault(300, "请选择图片");
                }
                if (album.size() >= 9) {
                    return Backend.fault(300, "最多上传9张图片");
                }
                Photo photo = new Photo();
                photo.id = backend.newId();
                photo.thumb = "album/" + photo.id + ".jpg";
                backend.uploads.put(photo.thumb, files.get("image"));
                album.add(photo);
                return Backend.ok("info", "上传成功");
            }
            case "appdelalbum": {
                List<Photo> album = albums.computeIfAbsent(user.id, k -> new ArrayList<>());
                if (!album.removeIf(photo -> photo.id.equals(p.get("album_id")))) {
                    return Backend.fault(300, "图片不存在");
                }
                return Backend.ok("info", "删除成功");
            }
            case "apptips":
            case "approomtips": {
                String to = p.getOrDefault(method.equals("apptips") ? "seller_id" : "beneficiary", "");
                Map<String, Object> check = checkTip(user, p, to);
                if (check != null) {
                    return check;
                }
                if (!backend.usersById.containsKey(to)) {
                    return Backend.fault(300, "用户不存在");
                }
                double money = Double.parseDouble(p.get("money"));
                User receiver = backend.usersById.get(to);
                Backend.Payment payment = backend.newPayment(user, method.equals("apptips") ? "打赏" : "房间打赏", money,
                        () -> receiver.credit1 += money);
                return tipAnswer(user, payment);
            }
            default:
                return null;
        }
    }

    /** A tip's amount must be a positive number, and nobody tips themself; null when it is fine. */
    static Map<String, Object> checkTip(User user, Map<String, String> p, String receiverId) {
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return Backend.fault(300, "请输入打赏金额");
        }
        if (user.id.equals(receiverId)) {
            return Backend.fault(300, "自己不能自己打赏");
        }
        return null;
    }

    /** A tip's reply: its payment record and the tipper's balance. */
    static Map<String, Object> tipAnswer(User user, Backend.Payment payment) {
        Map<String, Object> answer = Backend.ok("paylog_id", payment.id);
        answer.put("credit", String.valueOf(user.credit1));
        return answer;
    }

    private Map<String, Object> userPage(User viewer, User user) {
        Map<String, Object> page = backend.card(user);
        page.put("id", user.id);
        page.put("user_no", user.id);
        page.put("sign", user.sign);
        String[] birth = (user.birthday + "--").split("-");
        page.put("birth_year", birth.length > 0 && !birth[0].isEmpty() ? birth[0] : "2000");
        page.put("birth_month", birth.length > 1 ? birth[1] : "");
        page.put("birth_day", birth.length > 2 ? birth[2] : "");
        page.put("medals", user.medals);
        page.put("is_follow", viewer.follows.contains(user.id) ? 1 : 0);
        page.put("remark_name", remarkNames.getOrDefault(viewer.id, new LinkedHashMap<>()).getOrDefault(user.id, ""));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Photo photo : albums.getOrDefault(user.id, new ArrayList<>())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", photo.id);
            item.put("thumb", photo.thumb);
            photos.add(item);
        }
        page.put("photo_list", photos);
        page.put("gift_list", new ArrayList<>());
        page.put("goods", new ArrayList<>());
        List<Map<String, Object>> dynamics = new ArrayList<>();
        for (FeedArea.Post post : feed().posts) {
            if (post.memberId.equals(user.id)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("record_id", post.id);
                item.put("thumb", post.thumb);
                item.put("content", post.content);
                dynamics.add(item);
            }
        }
        page.put("dynamic_list", dynamics);
        return page;
    }

    private FeedArea feed() {
        for (Backend.Area area : backend.areas) {
            if (area instanceof FeedArea) {
                return (FeedArea) area;
            }
        }
        throw new IllegalStateException("no feed area");
    }
}
