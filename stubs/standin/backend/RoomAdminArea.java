/*
 * Stand-in backend area: a room's admin tools and its friends-room game, on the rooms of RoomsArea.
 * The owner names and removes admins; hosts (owner and admins) ban a member's text or everyone's,
 * kick a member (who may not come back for ten minutes), close the room, set the welcome text and
 * play intro; the owner changes name, tag (the tag's type is the room type: 1 = friends room) and
 * background (a blacklist from the member card is the report area's). In a friends room the host moves the game through its stages
 * (1 get ready, 2 choose hearts, 3 publish) and seated members choose a heart. What the room must
 * see is either answered as "channel_msg" for the app to relay, or, where the app relays nothing,
 * sent into the room's channel by the server itself (AgoraAPIOnlySignal.sendFromServer).
 */
package standin.backend;

import com.google.gson.Gson;

import io.agora.AgoraAPIOnlySignal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RoomAdminArea implements Backend.Area {
    static final long KICK_MILLIS = 10 * 60 * 1000L;
    /** The backgrounds a room may have: id, name, image. */
    static final String[][] BACKGROUNDS = {{"1", "星空", "bg/1.png"}, {"2", "海边", "bg/2.png"}, {"3", "花园", "bg/3.png"}};

    /** What this area keeps of one room. */
    static class State {
        final Set<String> shutUp = new LinkedHashSet<>();
        final Map<String, Long> kicked = new LinkedHashMap<>();
        boolean gagged, closed;
        int gameStatus;
        long startTime;
        /** Friends-room game: choosing seat → chosen seat (numbers 1..8), and the published choices. */
        final Map<Integer, Integer> hearts = new LinkedHashMap<>();
        final Set<Integer> published = new LinkedHashSet<>();
    }

    /** Placeholder art, served at the address each background is offered at: one solid colour each, made once per JVM. */
    private static final byte[][] BACKGROUND_PNGS = backgroundPngs();

    private static byte[][] backgroundPngs() {
        int[] colours = {0xFF1A237E, 0xFF0277BD, 0xFF2E7D32};
        byte[][] pngs = new byte[BACKGROUNDS.length][];
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(36, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, colours[i]);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            pngs[i] = png.toByteArray();
        }
        return pngs;
    }

    private final Backend backend;
    private final Gson gson = new Gson();
    final Map<String, State> states = new LinkedHashMap<>();

    RoomAdminArea(Backend backend) {
        this.backend = backend;
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            backend.uploads.put(BACKGROUNDS[i][2], BACKGROUND_PNGS[i]);
        }
    }

    State state(RoomsArea.Room room) {
        return states.computeIfAbsent(room.id, k -> new State());
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if (user == null) {
            return null;
        }
        if ("appcreateroom".equals(method)) {
            Map<String, Object> answer = backend.rooms.call(method, user, p, files);
            if (ok(answer)) {
                backend.rooms.rooms.get(answer.get("room_id")).roomType = tagType(p.get("tag"));
            }
            return answer;
        }
        if (!isOwn(method)) {
            return null;
        }
        RoomsArea.Room room = backend.rooms.rooms.get(p.getOrDefault("room_id", ""));
        if (room == null) {
            return Backend.fault(300, "房间不存在");
        }
        State state = state(room);
        switch (method) {
            case "appjoinroom":
                if (state.closed) {
                    return Backend.fault(300, "房间已关闭");
                }
                Long kickedAt = state.kicked.get(user.id);
                if (kickedAt != null && System.currentTimeMillis() - kickedAt < KICK_MILLIS) {
                    return Backend.fault(300, "你已被踢出房间，10分钟内不可进入");
                }
                return backend.rooms.call(method, user, p, files);
            case "appnewroominfo":
                return roomInfo(user, room, state, backend.rooms.call(method, user, p, files));
            case "approomuserdetail": {
                Map<String, Object> answer = backend.rooms.call(method, user, p, files);
                if (ok(answer)) {
                    ((Map<String, Object>) answer.get("list")).put("is_shutup", state.shutUp.contains(p.get("target_id")) ? 1 : 0);
                }
                return answer;
            }
            case "appchangeroom":
                return change(user, room, state, p, files);
            case "appadminroomsetting":
                return room.isHost(user.id) ? Backend.ok("info", backgrounds(room)) : Backend.fault(300, "没有权限");
            case "approomadmins": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : room.admins) {
                    list.add(backend.rooms.memberInfo(room, backend.usersById.get(id)));
                }
                return Backend.ok("list", list);
            }
            case "approomusersearch":
                return search(room, p);
            default:
                break;
        }
        if (method.startsWith("approom") && method.endsWith("heart")) {
            return heart(method, user, room, state, p);
        }
        if (!room.isHost(user.id)) {
            return Backend.fault(300, "没有权限");
        }
        switch (method) {
            case "approomsetadmin":
            case "approomdeladmin": {
                if (!room.ownerId.equals(user.id)) {
                    return Backend.fault(300, "只有房主可以设置管理员");
                }
                String target = p.getOrDefault("target_id", "");
                if (!backend.usersById.containsKey(target) || target.equals(room.ownerId)) {
                    return Backend.fault(300, "用户不存在");
                }
                boolean add = "approomsetadmin".equals(method);
                if (add == room.admins.contains(target)) {
                    return Backend.fault(300, add ? "该用户已是管理员" : "该用户不是管理员");
                }
                if (add) {
                    room.admins.add(target);
                } else {
                    room.admins.remove(target);
                }
                return channel(room, user, content(add ? 44 : 45, "user_id", target));
            }
            case "appusershutup":
            case "appuserunshutup": {
                String target = p.getOrDefault("target", "");
                if (!room.members.contains(target)) {
                    return Backend.fault(300, "该用户不在房间");
                }
                if (room.isHost(target)) {
                    return Backend.fault(300, "不能对管理员禁言");
                }
                boolean shut = "appusershutup".equals(method);
                if (shut) {
                    state.shutUp.add(target);
                } else {
                    state.shutUp.remove(target);
                }
                return channel(room, user, content(shut ? 39 : 46, "user_id", target));
            }
            case "appallgag":
            case "appcancelgag":
                state.gagged = "appallgag".equals(method);
                return Backend.ok("info", "操作成功");
            case "appkit": {
                String target = p.getOrDefault("operator", "");
                if (!room.members.contains(target)) {
                    return Backend.fault(300, "该用户不在房间");
                }
                if (room.isHost(target)) {
                    return Backend.fault(300, "不能踢出管理员");
                }
                backend.rooms.dropMember(room, target);
                state.kicked.put(target, System.currentTimeMillis());
                Map<String, Object> kick = backend.rooms.seatMessage(room, user, 8);
                Map<String, Object> seats = gson.fromJson((String) kick.get("message"), Map.class);
                seats.put("user_id", target);
                kick.put("message", gson.toJson(seats));
                List<Map<String, Object>> messages = new ArrayList<>();
                messages.add(kick);
                messages.add(backend.rooms.onlineNumber(room, user));
                return Backend.ok("channel_msg", messages);
            }
            case "appcloseroom": {
                if (!room.ownerId.equals(user.id)) {
                    return Backend.fault(300, "只有房主可以关闭房间");
                }
                state.closed = true;
                for (String member : new ArrayList<>(room.members)) {
                    backend.rooms.dropMember(room, member);
                }
                return channel(room, user, content(28));
            }
            case "approomreceptionset":
                room.reception = p.getOrDefault("content", "");
                return Backend.ok("info", "修改成功");
            case "approomplayintroset":
                room.playIntroductions = p.getOrDefault("content", "");
                serverSend(room, user, content(33, "play_introductions", room.playIntroductions));
                return Backend.ok("info", "修改成功");
            case "approomstartgame":
            case "approomgamenext":
            case "approomstopgame":
                return game(method, user, room, state, p);
            default:
                return Backend.fault(404, "未知接口: " + method);
        }
    }

    private static boolean isOwn(String method) {
        switch (method) {
            case "appjoinroom": case "appnewroominfo": case "approomuserdetail": case "appchangeroom":
            case "appadminroomsetting": case "approomadmins": case "approomsetadmin": case "approomdeladmin":
            case "approomusersearch": case "appusershutup": case "appuserunshutup": case "appallgag": case "appcancelgag":
            case "appkit": case "appcloseroom": case "approomreceptionset": case "approomplayintroset":
            case "approomstartgame": case "approomgamenext": case "approomstopgame":
            case "approomselectheart": case "approompublishheart": case "approomcancelheart":
                return true;
            default:
                return false;
        }
    }

    /** The room's info with this area's part: text ban, the game and the hearts on the seats. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> roomInfo(Backend.User user, RoomsArea.Room room, State state, Map<String, Object> answer) {
        if (!ok(answer)) {
            return answer;
        }
        answer.put("egg_is_hide", 0);   // the egg game (EggArea) is open in every room
        answer.put("is_shutup", !room.isHost(user.id) && (state.gagged || state.shutUp.contains(user.id)) ? 1 : 0);
        for (Backend.Area area : backend.areas) {
            if (area instanceof DispatchArea) {
                ((DispatchArea) area).addTo(answer, room);
            }
        }
        answer.put("game_status", state.gameStatus);
        answer.put("start_time", state.startTime);
        List<Map<String, Object>> seats = (List<Map<String, Object>>) answer.get("list");
        for (int i = 0; i < seats.size(); i++) {
            Map<String, Object> ext = (Map<String, Object>) seats.get(i).get("ext");
            Integer heart = state.hearts.get(i + 1);
            ext.put("heart_seat", heart == null ? 0 : heart);
            ext.put("is_select", heart != null);
            ext.put("is_publish_heart", state.published.contains(i + 1) ? 1 : 0);
        }
        return answer;
    }

    /** appchangeroom of the rooms area, then the background and the room type of the tag; the room hears the new name and type from the server. */
    private Map<String, Object> change(Backend.User user, RoomsArea.Room room, State state, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> answer = backend.rooms.call("appchangeroom", user, p, files);
        if (!ok(answer)) {
            return answer;
        }
        answer.remove("channel_msg");
        for (String[] background : BACKGROUNDS) {
            if (background[0].equals(p.get("background_id"))) {
                room.background = backend.fileUrl(background[2]);
            }
        }
        serverSend(room, user, content(40, "room_name", room.name));
        int type = tagType(room.tagId);
        if (type != room.roomType) {
            room.roomType = type;
            endGame(state);
            serverSend(room, user, gameContent(room, state));
        }
        return answer;
    }

    private Map<String, Object> backgrounds(RoomsArea.Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] background : BACKGROUNDS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", background[0]);
            item.put("name", background[1]);
            String image = backend.fileUrl(background[2]);
            item.put("image", image);
            item.put("is_current", image.equals(room.background) ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bg_list", list);
        return info;
    }

    /** Members of the room found by their ID or a part of their name. */
    private Map<String, Object> search(RoomsArea.Room room, Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        if (!keyword.isEmpty() && Math.max(1, Backend.parseInt(p.get("page"), 0)) == 1) {
            for (String id : room.members) {
                if (id.equals(keyword) || backend.usersById.get(id).nickname.contains(keyword)) {
                    list.add(backend.rooms.memberInfo(room, backend.usersById.get(id)));
                }
            }
        }
        return Backend.ok("list", list);
    }

    /** The host moves the friends-room game: start (1), next stage (2 choose hearts, 3 publish), stop (0). */
    private Map<String, Object> game(String method, Backend.User user, RoomsArea.Room room, State state, Map<String, String> p) {
        if (room.roomType != 1) {
            return Backend.fault(300, "该房间不是交友房");
        }
        switch (method) {
            case "approomstartgame":
                if (state.gameStatus != 0) {
                    return Backend.fault(300, "游戏已开始");
                }
                state.gameStatus = 1;
                state.startTime = System.currentTimeMillis() / 1000;
                break;
            case "approomgamenext": {
                int next = Backend.parseInt(p.get("game_status"), 0);
                if (state.gameStatus == 0 || next != state.gameStatus + 1 || next > 3) {
                    return Backend.fault(300, "游戏状态错误");
                }
                state.gameStatus = next;
                state.startTime = System.currentTimeMillis() / 1000;
                break;
            }
            default:
                if (state.gameStatus == 0) {
                    return Backend.fault(300, "游戏未开始");
                }
                endGame(state);
                break;
        }
        serverSend(room, user, gameContent(room, state));
        return Backend.ok("info", "操作成功");
    }

    private static void endGame(State state) {
        state.gameStatus = 0;
        state.startTime = 0;
        state.hearts.clear();
        state.published.clear();
    }

    /** A seated member chooses or cancels a heart while hearts are chosen; the host publishes a seat's choice after. */
    private Map<String, Object> heart(String method, Backend.User user, RoomsArea.Room room, State state, Map<String, String> p) {
        if ("approompublishheart".equals(method)) {
            if (!room.isHost(user.id)) {
                return Backend.fault(300, "没有权限");
            }
            if (state.gameStatus != 3) {
                return Backend.fault(300, "当前不是公布心动阶段");
            }
            int seat = Backend.parseInt(p.get("seat"), 0);
            if (seatUser(room, seat) == null || !state.published.add(seat)) {
                return Backend.fault(300, "该麦位不能公布");
            }
            int target = state.hearts.getOrDefault(seat, 0);
            boolean mutual = target > 0 && Integer.valueOf(seat).equals(state.hearts.get(target));
            Map<String, Object> result = content(36, "from_seat", String.valueOf(seat), "target_seat", String.valueOf(target),
                    "from_nickname", seatUser(room, seat).nickname, "target_nickname", target > 0 ? seatUser(room, target).nickname : "");
            result.put("is_success", mutual ? 1 : 0);
            serverSend(room, user, result);
            return Backend.ok("info", "操作成功");
        }
        if (state.gameStatus != 2) {
            return Backend.fault(300, "当前不是选择心动阶段");
        }
        int from = Backend.parseInt("approomselectheart".equals(method) ? p.get("from_seat") : p.get("seat"), 0);
        if (seatUser(room, from) == null || !seatUser(room, from).id.equals(user.id)) {
            return Backend.fault(300, "您不在该麦位");
        }
        if ("approomcancelheart".equals(method)) {
            if (state.hearts.remove(from) == null) {
                return Backend.fault(300, "您还没有选择");
            }
            serverSend(room, user, content(37, "seat", String.valueOf(from)));
            return Backend.ok("info", "操作成功");
        }
        int target = Backend.parseInt(p.get("target_seat"), 0);
        if (target == from || seatUser(room, target) == null) {
            return Backend.fault(300, "该麦位没有人");
        }
        state.hearts.put(from, target);
        serverSend(room, user, content(35, "seat", String.valueOf(from)));
        return Backend.ok("info", "操作成功");
    }

    /** The user on seat n (1..8), or null. */
    private Backend.User seatUser(RoomsArea.Room room, int n) {
        if (n < 1 || n > RoomsArea.SEATS || room.seats[n - 1].status != 2) {
            return null;
        }
        return backend.usersById.get(room.seats[n - 1].userId);
    }

    private static Map<String, Object> gameContent(RoomsArea.Room room, State state) {
        Map<String, Object> game = content(34);
        game.put("room_type", room.roomType);
        game.put("game_status", state.gameStatus);
        game.put("start_time", state.startTime);
        return game;
    }

    static int tagType(String tagId) {
        for (Map<String, Object> tag : Backend.roomTags()) {
            if (tag.get("id").equals(tagId)) {
                return (Integer) tag.get("type");
            }
        }
        return 0;
    }

    /** A custom message's content: its operation and string fields as name, value pairs. */
    private static Map<String, Object> content(int operation, String... fields) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("operation", operation);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            content.put(fields[i], fields[i + 1]);
        }
        return content;
    }

    private Map<String, Object> channel(RoomsArea.Room room, Backend.User user, Map<String, Object> content) {
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(backend.rooms.message(room, user, content, null));
        return Backend.ok("channel_msg", messages);
    }

    /** Sends the message into the room's channel from the server. */
    private void serverSend(RoomsArea.Room room, Backend.User user, Map<String, Object> content) {
        AgoraAPIOnlySignal.sendFromServer(room.channel, user.id, gson.toJson(backend.rooms.message(room, user, content, null)));
    }

    private static boolean ok(Map<String, Object> answer) {
        return Integer.valueOf(200).equals(answer.get("status"));
    }
}
