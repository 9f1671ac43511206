/*
 * Stand-in backend area: order dispatch from a room. A room's host dispatches a skill category (of
 * SkillsArea's catalogue, at one price tier or all, for one sex or both, with a demand); every seller
 * whose approved skill of that category is on sale with its grab switch on, whose dispatch switch is
 * on and who matches the sex and tier, gets a dispatch message in their dispatch centre. Stopping
 * ends the dispatch (its messages show it ended). The room hears start and stop from the server
 * (operation 38). Dispatches last DISPATCH_SECONDS.
 */
package standin.backend;

import com.google.gson.Gson;

import io.agora.AgoraAPIOnlySignal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DispatchArea implements Backend.Area {
    static final int DISPATCH_SECONDS = 600;

    static class Dispatch {
        String roomId, hostId, demand;
        SkillsArea.Category category;
        long start;
        boolean running = true;
    }

    /** One seller's message of a dispatch. */
    static class Message {
        Dispatch dispatch;
        long time;
        boolean read;
    }

    private final Backend backend;
    private final Gson gson = new Gson();
    final Map<String, Dispatch> running = new LinkedHashMap<>();
    final Map<String, List<Message>> messages = new LinkedHashMap<>();
    /** user id → their dispatch switch ("1" on, "0" off; on unless turned off). */
    final Map<String, String> switches = new LinkedHashMap<>();

    DispatchArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appskillswithprice": {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (SkillsArea.Category category : backend.skills.categories.values()) {
                    Map<String, Object> skill = new LinkedHashMap<>();
                    skill.put("id", category.id);
                    skill.put("title", category.title);
                    skill.put("danwei", category.danwei);
                    skill.put("price_list", category.priceList());
                    goods.add(skill);
                }
                return Backend.ok("goods", goods);
            }
            case "appstartdispatch":
            case "appstopdispatch":
                return "appstartdispatch".equals(method) ? start(user, p) : stop(user, p);
            case "appdispatchmsg": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Message message : Backend.newestPage(messages.getOrDefault(user.id, new ArrayList<>()), p, RoomsArea.PAGE_SIZE)) {
                    list.add(item(message));
                }
                return Backend.ok("list", list);
            }
            case "appisread":
                if (!"dispatch".equals(p.get("type"))) {
                    return null;
                }
                for (Message message : messages.getOrDefault(user.id, new ArrayList<>())) {
                    message.read = true;
                }
                return Backend.ok();
            case "appgrabsetting": {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (SkillsArea.Goods g : backend.skills.ofSeller(user.id)) {
                    if (g.status == SkillsArea.APPROVED) {
                        goods.add(g.toAbility(user));
                    }
                }
                Map<String, Object> answer = Backend.ok("goods", goods);
                answer.put("dispatch_status", switches.getOrDefault(user.id, "1"));
                return answer;
            }
            case "appeditdispatchstatus": {
                String on = "1".equals(p.get("dispatch_status")) ? "1" : "0";
                switches.put(user.id, on);
                return Backend.ok("info", "1".equals(on) ? "已开启接收派单" : "已关闭接收派单");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> start(Backend.User user, Map<String, String> p) {
        RoomsArea.Room room = backend.rooms.rooms.get(p.getOrDefault("room_id", ""));
        if (room == null) {
            return Backend.fault(300, "房间不存在");
        }
        if (!room.isHost(user.id)) {
            return Backend.fault(300, "没有权限");
        }
        if (isRunning(room)) {
            return Backend.fault(300, "正在派单中");
        }
        SkillsArea.Category category = backend.skills.categories.get(p.getOrDefault("goods_id", ""));
        if (category == null) {
            return Backend.fault(300, "请选择技能");
        }
        String demand = p.getOrDefault("demand", "").trim();
        if (demand.isEmpty()) {
            return Backend.fault(300, "请填写要求");
        }
        Dispatch dispatch = new Dispatch();
        dispatch.roomId = room.id;
        dispatch.hostId = user.id;
        dispatch.category = category;
        dispatch.demand = demand;
        dispatch.start = System.currentTimeMillis() / 1000;
        running.put(room.id, dispatch);
        String priceId = p.getOrDefault("price_id", "");
        String sex = p.getOrDefault("sex", "0");
        for (SkillsArea.Goods g : backend.skills.onSale()) {
            Backend.User seller = backend.usersById.get(g.sellerId);
            if (g.category == category && "1".equals(g.grabSwitch) && !seller.id.equals(user.id)
                    && "1".equals(switches.getOrDefault(seller.id, "1"))
                    && ("0".equals(sex) || sex.equals(seller.sex)) && (priceId.isEmpty() || priceId.equals(g.tier.id))) {
                Message message = new Message();
                message.dispatch = dispatch;
                message.time = System.currentTimeMillis();
                messages.computeIfAbsent(seller.id, k -> new ArrayList<>()).add(message);
            }
        }
        tellRoom(room, user, "1", String.valueOf(dispatch.start));
        return Backend.ok("dispatch_start_time", dispatch.start);
    }

    private Map<String, Object> stop(Backend.User user, Map<String, String> p) {
        RoomsArea.Room room = backend.rooms.rooms.get(p.getOrDefault("room_id", ""));
        if (room == null) {
            return Backend.fault(300, "房间不存在");
        }
        if (!room.isHost(user.id)) {
            return Backend.fault(300, "没有权限");
        }
        if (!isRunning(room)) {
            return Backend.fault(300, "当前没有派单");
        }
        running.remove(room.id).running = false;
        tellRoom(room, user, "0", "0");
        return Backend.ok("info", "已停止派单");
    }

    /** Whether the room's dispatch runs (a dispatch ends by itself after DISPATCH_SECONDS). */
    boolean isRunning(RoomsArea.Room room) {
        Dispatch dispatch = running.get(room.id);
        if (dispatch != null && System.currentTimeMillis() / 1000 - dispatch.start >= DISPATCH_SECONDS) {
            running.remove(room.id).running = false;
            return false;
        }
        return dispatch != null;
    }

    /** The room's dispatch in its room info. */
    void addTo(Map<String, Object> roomInfo, RoomsArea.Room room) {
        boolean on = isRunning(room);
        roomInfo.put("dispatch_status", on ? 1 : 0);
        roomInfo.put("dispatch_start_time", on ? running.get(room.id).start : 0L);
        roomInfo.put("dispatch_total_time", DISPATCH_SECONDS);
    }

    private void tellRoom(RoomsArea.Room room, Backend.User user, String status, String start) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("operation", 38);
        content.put("dispatch_status", status);
        content.put("dispatch_start_time", start);
        AgoraAPIOnlySignal.sendFromServer(room.channel, user.id, gson.toJson(backend.rooms.message(room, user, content, null)));
    }

    private Map<String, Object> item(Message message) {
        Dispatch dispatch = message.dispatch;
        RoomsArea.Room room = backend.rooms.rooms.get(dispatch.roomId);
        Backend.User owner = backend.usersById.get(room.ownerId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("room_id", room.id);
        item.put("room_name", room.name);
        item.put("text_room", room.channel);
        item.put("avatar", owner.avatar);
        item.put("thumb", owner.avatar);
        item.put("skill_name", dispatch.category.title);
        item.put("demand", dispatch.demand);
        item.put("create_time", Backend.dateText(message.time));
        item.put("start_time", Backend.dateText(dispatch.start * 1000));
        item.put("status", dispatch.running && isRunning(room) ? "1" : "0");
        return item;
    }
}
