/*
 * Stand-in backend area: voice rooms. Keeps the rooms (owner, name, tag, password, background,
 * members, admins, seats, mic queue), the users' charm, and the record of every gift
 * sent in a room (who sent what diamonds to whom in which room). Changes that the room must see are
 * answered as "channel_msg": the signalling messages (ChatMsg JSON) that the app relays to the
 * room's channel, as the real server authors them.
 */
package standin.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RoomsArea implements Backend.Area {
    static final int SEATS = 8;
    static final int PAGE_SIZE = 20;

    /** A seat: status 0 free, 1 closed, 2 taken; voice 1 = muted by the host. */
    static class Seat {
        String userId = "";
        int status = 0;
        int voiceStatus = 0;
    }

    static class Room {
        String id, ownerId, name, tagId, channel, password = "", background = "", reception = "", playIntroductions = "";
        boolean locked;
        int roomType;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> admins = new LinkedHashSet<>();
        final Seat[] seats = new Seat[SEATS];
        final Seat adminSeat = new Seat();
        final List<String> queue = new ArrayList<>();

        Room() {
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat();
            }
        }

        boolean isHost(String userId) {
            return ownerId.equals(userId) || admins.contains(userId);
        }
    }

    /** One gift sent in a room: its price in diamonds went from the sender to the receiver's charm. */
    static class GiftRecord {
        String roomId, fromId, toId, giftId;
        int diamonds;
        long time;
    }

    /** The gifts the server sells: id, name, price (diamonds = charm). */
    private static final String[][] GIFTS = {{"1", "玫瑰", "10"}, {"2", "棒棒糖", "66"}, {"3", "跑车", "520"}};

    final Backend backend;
    private final Gson gson = new Gson();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final Map<String, Integer> charm = new LinkedHashMap<>();
    private int nextRoomId = 100001;
    private int nextMicroId = 1;

    RoomsArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if ("approominfo".equals(method)) {
            Room room = rooms.get(p.getOrDefault("room_id", ""));
            return room == null ? Backend.fault(300, "房间不存在") : Backend.ok("room", summary(room));
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appcreateroom":
                return create(user, p);
            case "appjoinroomusertoken":
                return tokens();
            case "appadminroom": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Room room : rooms.values()) {
                    if (room.isHost(user.id)) {
                        list.add(summary(room));
                    }
                }
                return Backend.ok("list", list);
            }
            case "approomuserdetail":
                return userDetail(user, p);
            default:
                break;
        }
        if (!isOwn(method)) {
            return null;
        }
        Room room = rooms.get(p.getOrDefault("room_id", ""));
        if (room == null) {
            return Backend.fault(300, "房间不存在");
        }
        switch (method) {
            case "appisadmin":
                return Backend.ok("need_password", room.locked && !room.isHost(user.id) ? 1 : 0);
            case "appjoinroom":
                return join(user, room, p.getOrDefault("password", ""));
            case "appleaveroom":
                return leave(user, room);
            case "appnewroominfo":
                return roomInfo(user, room);
            case "appchangeroom":
                return change(user, room, p);
            case "appsetroompwd":
                if (!room.isHost(user.id)) {
                    return Backend.fault(300, "没有权限");
                }
                room.locked = "1".equals(p.get("lock"));
                room.password = room.locked ? p.getOrDefault("password", "") : "";
                return Backend.ok("info", "操作成功");
            case "approomuserlist":
                return userList(room, p);
            case "app_room_gift_list":
                return Backend.ok("list", giftList());
            case "app_room_gift_tips":
                return sendGift(user, room, p);
            default:
                return SeatRules.call(this, method, user, room, p);
        }
    }

    private static boolean isOwn(String method) {
        switch (method) {
            case "appcreateroom": case "appjoinroomusertoken": case "approominfo": case "appchangeroom":
            case "appadminroom": case "appleaveroom": case "appisadmin": case "appjoinroom": case "appnewroominfo":
            case "approomuserlist": case "approomuserdetail":
            case "apponseat": case "appoffseat": case "apptakeonseat": case "apptakeoffseat": case "apptakeonseatnoask":
            case "appopenseat": case "appcloseseat": case "appmute": case "appunmute": case "appcancelclassify":
            case "appdisplayorderlist": case "app_room_gift_list": case "app_room_gift_tips": case "appsetroompwd":
                return true;
            default:
                return false;
        }
    }

    private Map<String, Object> create(Backend.User user, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String tag = p.getOrDefault("tag", "");
        if (name.isEmpty()) {
            return Backend.fault(300, "请填写标题");
        }
        if (tagTitle(tag).isEmpty()) {
            return Backend.fault(300, "请选择标签");
        }
        Room room = new Room();
        room.id = String.valueOf(nextRoomId++);
        room.ownerId = user.id;
        room.name = name;
        room.tagId = tag;
        room.channel = "room_" + room.id;
        rooms.put(room.id, room);
        enter(user, room);
        Map<String, Object> answer = Backend.ok("room_id", room.id);
        answer.put("text_room", room.channel);
        answer.put("channel_name", room.channel);
        return answer;
    }

    private Map<String, Object> tokens() {
        Map<String, Object> answer = Backend.ok("token", backend.newToken());
        answer.put("signaling_token", backend.newToken());
        return answer;
    }

    /** The user is in this room only: entering one leaves any other (and its seat and queue). */
    private void enter(Backend.User user, Room room) {
        for (Room other : rooms.values()) {
            if (other != room && other.members.contains(user.id)) {
                dropMember(other, user.id);
            }
        }
        room.members.add(user.id);
    }

    private Map<String, Object> join(Backend.User user, Room room, String password) {
        if (room.locked && !room.isHost(user.id) && !room.password.equals(password)) {
            return Backend.fault(300, "密码错误");
        }
        enter(user, room);
        Map<String, Object> answer = tokens();
        answer.put("user_no", room.id);
        Map<String, Object> enter = new LinkedHashMap<>();
        enter.put("operation", 41);
        enter.put("medals", user.medals);
        Map<String, Object> extension = new LinkedHashMap<>();
        extension.put("is_vip", String.valueOf(user.isVip));
        extension.put("userType", String.valueOf(room.isHost(user.id) ? 2 : 0));
        extension.put("level", String.valueOf(user.level));
        extension.put("avatar", user.avatar);
        extension.put("sex", user.sex);
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(message(room, user, enter, extension));
        messages.add(onlineNumber(room, user));
        answer.put("channel_msg", messages);
        return answer;
    }

    private Map<String, Object> leave(Backend.User user, Room room) {
        boolean seated = dropMember(room, user.id);
        List<Map<String, Object>> messages = new ArrayList<>();
        if (seated) {
            messages.add(seatMessage(room, user, 3));
        }
        messages.add(onlineNumber(room, user));
        return Backend.ok("channel_msg", messages);
    }

    /** Takes the user out of the room, its seats and its queue; true when a seat was freed. */
    boolean dropMember(Room room, String userId) {
        room.members.remove(userId);
        room.queue.remove(userId);
        boolean seated = false;
        for (Seat seat : room.seats) {
            if (seat.status == 2 && seat.userId.equals(userId)) {
                free(seat, 0);
                seated = true;
            }
        }
        if (room.adminSeat.status == 2 && room.adminSeat.userId.equals(userId)) {
            free(room.adminSeat, 0);
            seated = true;
        }
        return seated;
    }

    static void free(Seat seat, int status) {
        seat.userId = "";
        seat.status = status;
        seat.voiceStatus = 0;
    }

    private Map<String, Object> roomInfo(Backend.User user, Room room) {
        if (!room.members.contains(user.id)) {
            return Backend.fault(300, "您不在该房间");
        }
        Map<String, Object> answer = Backend.ok();
        answer.put("user_type", userType(room, user.id));
        answer.put("egg_is_hide", 1);
        answer.put("background", room.background);
        answer.put("summy", String.valueOf(roomCharm(room)));
        answer.put("reception", room.reception);
        answer.put("play_introductions", room.playIntroductions);
        answer.put("room_type", room.roomType);
        answer.put("game_status", 0);
        answer.put("start_time", 0L);
        answer.put("list", seatList(room));
        answer.put("admin_seat", seat(room.adminSeat));
        return answer;
    }

    static int userType(Room room, String userId) {
        if (room.isHost(userId)) {
            return 2;
        }
        for (Seat seat : room.seats) {
            if (seat.status == 2 && seat.userId.equals(userId)) {
                return 1;
            }
        }
        return 0;
    }

    private Map<String, Object> change(Backend.User user, Room room, Map<String, String> p) {
        if (!room.isHost(user.id)) {
            return Backend.fault(300, "没有权限");
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return Backend.fault(300, "请填写标题");
        }
        if (tagTitle(p.getOrDefault("tag", "")).isEmpty()) {
            return Backend.fault(300, "请选择标签");
        }
        room.name = name;
        room.tagId = p.get("tag");
        Map<String, Object> rename = new LinkedHashMap<>();
        rename.put("operation", 40);
        rename.put("room_name", name);
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(message(room, user, rename, null));
        Map<String, Object> answer = Backend.ok("channel_msg", messages);
        answer.put("info", "修改成功");
        return answer;
    }

    private Map<String, Object> userList(Room room, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : Backend.page(new ArrayList<>(room.members), p, PAGE_SIZE)) {
            list.add(memberInfo(room, backend.usersById.get(id)));
        }
        return Backend.ok("list", list);
    }

    /** A member as the room's lists show them, with their role in the room. */
    Map<String, Object> memberInfo(Room room, Backend.User member) {
        Map<String, Object> info = backend.card(member);
        info.put("id", member.id);
        info.put("user_no", member.id);
        info.put("user_type", userType(room, member.id));
        return info;
    }

    private Map<String, Object> userDetail(Backend.User user, Map<String, String> p) {
        Backend.User target = backend.usersById.get(p.getOrDefault("target_id", ""));
        if (target == null) {
            return Backend.fault(300, "用户不存在");
        }
        Map<String, Object> list = backend.card(target);
        list.put("id", target.id);
        list.put("user_no", target.id);
        list.put("sign", target.sign);
        list.put("medals", target.medals);
        list.put("fans_num", String.valueOf(backend.followers(target).size()));
        list.put("is_follow", user.follows.contains(target.id) ? 1 : 0);
        list.put("charm", charm.getOrDefault(target.id, 0));
        return Backend.ok("list", list);
    }

    private static List<Map<String, Object>> giftList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] gift : GIFTS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", gift[0]);
            item.put("gift_name", gift[1]);
            item.put("price", gift[2]);
            item.put("charm_value", gift[2]);
            item.put("devote_value", gift[2]);
            item.put("exp_value", gift[2]);
            item.put("thumb", "");
            item.put("photo", "");
            item.put("has_num", 0);
            list.add(item);
        }
        return list;
    }

    /** A gift to someone in the room: the sender pays its price in diamonds, the receiver gains as much charm. */
    private Map<String, Object> sendGift(Backend.User user, Room room, Map<String, String> p) {
        String[] gift = null;
        for (String[] g : GIFTS) {
            if (g[0].equals(p.get("gift_id"))) {
                gift = g;
            }
        }
        Backend.User target = backend.usersById.get(p.getOrDefault("beneficiary", ""));
        if (gift == null) {
            return Backend.fault(300, "礼物不存在");
        }
        if (target == null || !room.members.contains(target.id)) {
            return Backend.fault(300, "该用户不在房间");
        }
        int price = Integer.parseInt(gift[2]);
        if (user.credit1 < price) {
            return Backend.fault(300, "钻石不足，请充值");
        }
        user.credit1 -= price;
        charm.merge(target.id, price, Integer::sum);
        GiftRecord record = new GiftRecord();
        record.roomId = room.id;
        record.fromId = user.id;
        record.toId = target.id;
        record.giftId = gift[0];
        record.diamonds = price;
        record.time = System.currentTimeMillis();
        giftRecords.add(record);

        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("operation", 24);
        tip.put("thumb", "");
        tip.put("gift_name", gift[1]);
        tip.put("fromuser", user.nickname);
        tip.put("user_id", user.id);
        tip.put("target", target.nickname);
        tip.put("target_id", target.id);
        tip.put("is_vip", user.isVip);
        tip.put("vip", user.level);
        tip.put("level", user.level);
        tip.put("big_effect", 0);
        tip.put("combo", 1);
        tip.put("avatar", user.avatar);
        tip.put("score", String.valueOf(price));
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(message(room, user, tip, null));
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("operation", 27);
        summary.put("summy", roomCharm(room));
        messages.add(message(room, user, summary, null));
        Map<String, Object> answer = Backend.ok("channel_msg", messages);
        answer.put("has_num", 0);
        return answer;
    }

    /** The charm earned in the room (sum of its gifts' diamonds). */
    int roomCharm(Room room) {
        int sum = 0;
        for (GiftRecord record : giftRecords) {
            sum += record.roomId.equals(room.id) ? record.diamonds : 0;
        }
        return sum;
    }

    /** A room as the room lists show it (ChatRoom). */
    Map<String, Object> summary(Room room) {
        Backend.User owner = backend.usersById.get(room.ownerId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", room.id);
        item.put("user_no", room.id);
        item.put("room_name", room.name);
        item.put("tag", tagTitle(room.tagId));
        item.put("text_room", room.channel);
        item.put("channel_name", room.channel);
        item.put("userid", Integer.parseInt(room.ownerId));
        item.put("nickname", owner.nickname);
        item.put("avatar", owner.avatar);
        item.put("background", room.background);
        item.put("ol_number", room.members.size());
        item.put("is_lock", room.locked ? "1" : "0");
        item.put("room_type", room.roomType);
        return item;
    }

    static String tagTitle(String tagId) {
        for (Map<String, Object> tag : Backend.roomTags()) {
            if (tag.get("id").equals(tagId)) {
                return (String) tag.get("title");
            }
        }
        return "";
    }

    List<Map<String, Object>> seatList(Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seat seat : room.seats) {
            list.add(seat(seat));
        }
        return list;
    }

    Map<String, Object> seat(Seat seat) {
        Backend.User user = backend.usersById.get(seat.userId);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("user_id", seat.userId);
        member.put("nickname", user == null ? "" : user.nickname);
        member.put("avatar", user == null ? "" : user.avatar);
        member.put("status", seat.status);
        member.put("voice_status", seat.voiceStatus);
        member.put("pendant_id", 0);
        member.put("pendant_type", 0);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("sex", user == null ? "" : user.sex);
        ext.put("score", 0);
        ext.put("update_time", 0);
        ext.put("heart_seat", 0);
        ext.put("is_select", false);
        ext.put("is_publish_heart", 0);
        member.put("ext", ext);
        return member;
    }

    /** The seats as the room sees them after a change (operation below 10). */
    Map<String, Object> seatMessage(Room room, Backend.User user, int operation) {
        Map<String, Object> seats = new LinkedHashMap<>();
        seats.put("operation", operation);
        seats.put("seat", seatList(room));
        seats.put("admin_seat", seat(room.adminSeat));
        return message(room, user, seats, null);
    }

    Map<String, Object> onlineNumber(Room room, Backend.User user) {
        Map<String, Object> number = new LinkedHashMap<>();
        number.put("operation", 43);
        number.put("ol_number", String.valueOf(room.members.size()));
        return message(room, user, number, null);
    }

    /** A custom channel message (type 1) of the room: its content is the JSON text of the map. */
    Map<String, Object> message(Room room, Backend.User user, Map<String, Object> content, Map<String, Object> extension) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 1);
        message.put("senderNick", user.nickname);
        message.put("fromAccount", user.id);
        message.put("channelName", room.channel);
        message.put("message", gson.toJson(content));
        if (extension != null) {
            message.put("senderExtension", extension);
        }
        return message;
    }

    int newMicroId() {
        return nextMicroId++;
    }
}
