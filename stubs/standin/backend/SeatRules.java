/*
 * Stand-in backend, part of the rooms area: the seats and the mic queue of a room. A member takes a
 * free seat ("seat-1" = any free one; with every seat taken it queues for the mic), or taps a free
 * seat to take it (apptakeonseat for themselves), the host
 * (owner or admin) takes a queued member on seat or refuses them, takes members off, closes and
 * opens seats and mutes them; the answers carry the room's new seats as channel messages.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeatRules {
    private SeatRules() {
    }

    static Map<String, Object> call(RoomsArea area, String method, Backend.User user, RoomsArea.Room room, Map<String, String> p) {
        if (!room.members.contains(user.id)) {
            return Backend.fault(300, "您不在该房间");
        }
        String seatName = p.getOrDefault("seat", "");
        switch (method) {
            case "apponseat":
                return onSeat(area, user, room, seatName);
            case "appoffseat": {
                RoomsArea.Seat seat = seat(room, seatName);
                if (seat == null || seat.status != 2 || !seat.userId.equals(user.id)) {
                    return Backend.fault(300, "您不在该麦位");
                }
                RoomsArea.free(seat, 0);
                return seats(area, user, room, 3);
            }
            case "appdisplayorderlist":
                return Backend.ok("list", queue(area, room));
            case "appcancelclassify": {
                String target = p.getOrDefault("target_id", user.id);
                if (!target.equals(user.id) && !room.isHost(user.id)) {
                    return Backend.fault(300, "没有权限");
                }
                int index = room.queue.indexOf(target);
                if (index < 0) {
                    return Backend.fault(300, "不在麦序中");
                }
                Map<String, Object> left = queueMessage(area, user, room, 26, target);
                room.queue.remove(index);
                return Backend.ok("channel_msg", list(left));
            }
            default:
                break;
        }
        // A member may take a free seat for themselves this way too; the rest is the host's.
        if (!room.isHost(user.id) && !("apptakeonseat".equals(method) && user.id.equals(p.get("operator")))) {
            return Backend.fault(300, "没有权限");
        }
        switch (method) {
            case "apptakeonseat":
            case "apptakeonseatnoask": {
                String target = p.getOrDefault("operator", "");
                if (!room.members.contains(target)) {
                    return Backend.fault(300, "该用户不在房间");
                }
                RoomsArea.Seat seat = "apptakeonseat".equals(method) ? seat(room, seatName) : firstFree(room);
                if (seat == null || seat == room.adminSeat || seat.status != 0) {
                    return Backend.fault(300, seat != null && seat.status == 1 ? "该麦位已关闭" : "麦位已满");
                }
                List<Map<String, Object>> messages = new ArrayList<>();
                int index = room.queue.indexOf(target);
                if (index >= 0) {
                    messages.add(queueMessage(area, user, room, 26, target));
                    room.queue.remove(index);
                }
                sit(room, seat, target);
                messages.add(area.seatMessage(room, user, 2));
                return Backend.ok("channel_msg", messages);
            }
            case "apptakeoffseat": {
                RoomsArea.Seat seat = seat(room, seatName);
                if (seat == null || seat.status != 2 || !seat.userId.equals(p.get("operator"))) {
                    return Backend.fault(300, "该用户不在麦位");
                }
                RoomsArea.free(seat, 0);
                return seats(area, user, room, 4);
            }
            case "appcloseseat":
            case "appopenseat": {
                RoomsArea.Seat seat = seat(room, seatName);
                if (seat == null || seat == room.adminSeat) {
                    return Backend.fault(300, "麦位不存在");
                }
                RoomsArea.free(seat, "appcloseseat".equals(method) ? 1 : 0);
                return seats(area, user, room, 5);
            }
            case "appmute":
            case "appunmute": {
                RoomsArea.Seat seat = seat(room, seatName);
                if (seat == null || seat.status != 2) {
                    return Backend.fault(300, "该麦位没有人");
                }
                seat.voiceStatus = "appmute".equals(method) ? 1 : 0;
                return seats(area, user, room, 6);
            }
            default:
                return Backend.fault(404, "未知接口: " + method);
        }
    }

    /** The member's own seat: "admin_seat" (hosts), "seatN", or "seat-1" = the first free one, else the mic queue. */
    private static Map<String, Object> onSeat(RoomsArea area, Backend.User user, RoomsArea.Room room, String seatName) {
        RoomsArea.Seat seat = "seat-1".equals(seatName) ? firstFree(room) : seat(room, seatName);
        if (seat == room.adminSeat && !room.isHost(user.id)) {
            return Backend.fault(300, "没有权限");
        }
        if (seat == null && "seat-1".equals(seatName)) {
            if (room.queue.contains(user.id)) {
                return Backend.fault(300, "您已在麦序中");
            }
            room.queue.add(user.id);
            return Backend.ok("channel_msg", list(queueMessage(area, user, room, 25, user.id)));
        }
        if (seat == null) {
            return Backend.fault(300, "麦位不存在");
        }
        if (seat.status == 1) {
            return Backend.fault(300, "该麦位已关闭");
        }
        if (seat.status == 2) {
            return Backend.fault(300, "该麦位已有人");
        }
        List<Map<String, Object>> messages = new ArrayList<>();
        int index = room.queue.indexOf(user.id);
        if (index >= 0) {
            messages.add(queueMessage(area, user, room, 26, user.id));
            room.queue.remove(index);
        }
        sit(room, seat, user.id);
        messages.add(area.seatMessage(room, user, 1));
        return Backend.ok("channel_msg", messages);
    }

    /** Seats the user, leaving any other seat of theirs. */
    private static void sit(RoomsArea.Room room, RoomsArea.Seat seat, String userId) {
        for (RoomsArea.Seat other : room.seats) {
            if (other.status == 2 && other.userId.equals(userId)) {
                RoomsArea.free(other, 0);
            }
        }
        if (room.adminSeat.status == 2 && room.adminSeat.userId.equals(userId)) {
            RoomsArea.free(room.adminSeat, 0);
        }
        seat.userId = userId;
        seat.status = 2;
        seat.voiceStatus = 0;
    }

    private static RoomsArea.Seat seat(RoomsArea.Room room, String name) {
        if ("admin_seat".equals(name)) {
            return room.adminSeat;
        }
        int number = name.startsWith("seat") ? Backend.parseInt(name.substring(4), 0) : 0;
        return number >= 1 && number <= RoomsArea.SEATS ? room.seats[number - 1] : null;
    }

    private static RoomsArea.Seat firstFree(RoomsArea.Room room) {
        for (RoomsArea.Seat seat : room.seats) {
            if (seat.status == 0) {
                return seat;
            }
        }
        return null;
    }

    private static Map<String, Object> seats(RoomsArea area, Backend.User user, RoomsArea.Room room, int operation) {
        return Backend.ok("channel_msg", list(area.seatMessage(room, user, operation)));
    }

    /** A queued member's id in the queue: the room and the user. */
    private static String microId(RoomsArea.Room room, int index) {
        return room.id + "_" + room.queue.get(index);
    }

    private static List<Map<String, Object>> queue(RoomsArea area, RoomsArea.Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < room.queue.size(); i++) {
            list.add(queued(area, room, i));
        }
        return list;
    }

    private static Map<String, Object> queued(RoomsArea area, RoomsArea.Room room, int index) {
        Backend.User user = area.backend.usersById.get(room.queue.get(index));
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("displayorder_id", microId(room, index));
        member.put("user_id", user.id);
        member.put("nickname", user.nickname);
        member.put("avatar", user.avatar);
        member.put("sex", Backend.parseInt(user.sex, 0));
        member.put("age", 0);
        member.put("displayorder", index + 1);
        member.put("cate_thumbs", new ArrayList<>());
        return member;
    }

    /** Operation 25 (queued) / 26 (left the queue) with the queued member. */
    private static Map<String, Object> queueMessage(RoomsArea area, Backend.User user, RoomsArea.Room room, int operation, String userId) {
        Map<String, Object> content = queued(area, room, room.queue.indexOf(userId));
        content.put("operation", operation);
        return area.message(room, user, content, null);
    }

    private static List<Map<String, Object>> list(Map<String, Object> message) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(message);
        return list;
    }
}
