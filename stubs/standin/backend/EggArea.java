/*
 * Stand-in backend area: the egg game of the rooms. A user buys hammers with diamonds (a fixed
 * price each) and breaks an egg with one hammer; the prize is drawn from the prize table by weight
 * and goes into the user's gift bag (shown as has_num in the room's gift list). Each break fills
 * the user's progress (schedule, 100 = super egg). A win is broadcast by the server to the IM chat
 * room "break_egg" (RongCloud.sendToChatRoom) as the egg message JSON the app reads.
 */
package standin.backend;

import com.google.gson.Gson;

import io.rong.imlib.RongCloud;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EggArea implements Backend.Area {
    static final int HAMMER_PRICE = 20;
    static final String CHAT_ROOM = "break_egg";
    /** The prize table: gift id (of the rooms' gifts), name, price, weight; "0" = nothing won. */
    static final String[][] PRIZES = {{"0", "", "0", "40"}, {"1", "玫瑰", "10", "45"}, {"2", "棒棒糖", "66", "12"}, {"3", "跑车", "520", "3"}};

    private final Backend backend;
    private final Gson gson = new Gson();
    java.util.Random random = new SecureRandom();
    final Map<String, Integer> hammers = new LinkedHashMap<>();
    final Map<String, Integer> schedule = new LinkedHashMap<>();
    /** user id → gift id → how many the user has. */
    final Map<String, Map<String, Integer>> bags = new LinkedHashMap<>();

    EggArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appeggjoin": {
                if (!backend.rooms.rooms.containsKey(p.getOrDefault("room_id", ""))) {
                    return Backend.fault(300, "房间不存在");
                }
                Map<String, Object> answer = Backend.ok("egg_price", HAMMER_PRICE);
                answer.put("egg_status", schedule.getOrDefault(user.id, 0) >= 100 ? 1 : 0);
                answer.put("has_num", hammers.getOrDefault(user.id, 0));
                answer.put("schedule", schedule.getOrDefault(user.id, 0));
                answer.put("change_ttl", 0);
                return answer;
            }
            case "appeggbuy": {
                int num = Backend.parseInt(p.get("num"), 0);
                if (num <= 0) {
                    return Backend.fault(300, "您没有选择数量");
                }
                if (user.credit1 < num * HAMMER_PRICE) {
                    return Backend.fault(300, "钻石不足，请充值");
                }
                user.credit1 -= num * HAMMER_PRICE;
                int has = hammers.merge(user.id, num, Integer::sum);
                Map<String, Object> answer = Backend.ok("has_num", has);
                answer.put("info", "成功兑换" + num + "个锤子");
                return answer;
            }
            case "appeggbreak":
                return hit(user, p.getOrDefault("room_id", ""));
            case "app_room_gift_list": {
                Map<String, Object> answer = backend.rooms.call(method, user, p, files);
                if (Integer.valueOf(200).equals(answer.get("status"))) {
                    Map<String, Integer> bag = bags.getOrDefault(user.id, new LinkedHashMap<>());
                    for (Map<String, Object> gift : (List<Map<String, Object>>) answer.get("list")) {
                        gift.put("has_num", bag.getOrDefault(gift.get("id"), 0));
                    }
                }
                return answer;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> hit(Backend.User user, String roomId) {
        if (!backend.rooms.rooms.containsKey(roomId)) {
            return Backend.fault(300, "房间不存在");
        }
        if (hammers.getOrDefault(user.id, 0) <= 0) {
            return Backend.fault(300, "锤子数量不足,请购买");
        }
        int left = hammers.merge(user.id, -1, Integer::sum);
        int progress = Math.min(100, schedule.getOrDefault(user.id, 0) + 10);
        schedule.put(user.id, progress);
        String[] prize = draw();
        Map<String, Object> answer = Backend.ok("has_num", left);
        answer.put("schedule", progress);
        answer.put("gift_type", 1);
        answer.put("title", prize[1]);
        answer.put("image", "");
        if (!"0".equals(prize[0])) {
            bags.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).merge(prize[0], 1, Integer::sum);
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("type", "egg");
            message.put("message_type", 2);
            message.put("room_id", roomId);
            message.put("user_id", user.id);
            message.put("nickname", user.nickname);
            message.put("gift_id", prize[0]);
            message.put("gift_name", prize[1]);
            message.put("gift_type", 1);
            message.put("content", "恭喜__NICKNAME__砸中了__GIFT__(" + prize[2] + "钻石)");
            message.put("schedule", progress);
            message.put("change_ttl", 0);
            RongCloud.sendToChatRoom(CHAT_ROOM, "system", gson.toJson(message));
        }
        return answer;
    }

    /** A prize by the table's weights. */
    String[] draw() {
        int total = 0;
        for (String[] prize : PRIZES) {
            total += Integer.parseInt(prize[3]);
        }
        int pick = random.nextInt(total);
        for (String[] prize : PRIZES) {
            pick -= Integer.parseInt(prize[3]);
            if (pick < 0) {
                return prize;
            }
        }
        return PRIZES[0];
    }
}
