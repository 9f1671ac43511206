/*
 * Part of the backend stand-in (see Backend): the messages area. Per user it keeps the message
 * lists of the messages centre (system notices, friend notices, order messages; official notices
 * are one list for all) with what each user has read, and answers from the shared data: contacts
 * (the users one follows), customer-service staff, new friends (who followed one), user search,
 * the unread counts, the order bar of a private chat (from the shop's orders and skills) and room
 * invites (IM messages from the inviter to their contacts).
 */
package standin.backend;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MessagesArea implements Backend.Area {
    private static final int PAGE_SIZE = 10;
    /** The kinds of the messages centre, as appisread names them. */
    private static final String NOTICE = "notice", SYSTEM = "system", FRIEND = "friend", ORDER = "order";

    private final Backend backend;
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** user id → kind → that user's messages of the kind, oldest first. */
    private final Map<String, Map<String, List<Map<String, Object>>>> inbox = new HashMap<>();
    /** user id → kind → how many of the kind's messages the user has read. */
    private final Map<String, Map<String, Integer>> read = new HashMap<>();
    /** user id → followers not yet seen on the new-friends screen. */
    private final Map<String, Integer> unseenFollowers = new HashMap<>();
    private final Set<String> servicers = new LinkedHashSet<>();

    MessagesArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        if ("appnotice".equals(method)) {
            return page(notices, p);
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appsystem":
                return page(messages(user.id, SYSTEM), p);
            case "appfriendmsg":
                return page(messages(user.id, FRIEND), p);
            case "appordermsg":
                return page(orderMessages(user), p);
            case "appisread":
                return markRead(user, p.getOrDefault("type", ""));
            case "appnoread":
                return noRead(user);
            case "appcontract":
                return contacts(user);
            case "appservicer":
                return servicerList(user);
            case "appnewfriend":
                return newFriends(user);
            case "appusersearch":
                return search(user, p.getOrDefault("keyword", ""));
            case "appmsgorderstatus":
                return orderStatus(user, p);
            case "approominvite":
                return roomInvite(user, p);
            default:
                return null;
        }
    }

    /** An official notice for every user, as the operator posts it (url: "" or a page to open). */
    public void postNotice(String title, String content, String url) {
        synchronized (backend) {
            notices.add(message(title, content, url));
        }
    }

    /** The operator makes a user one of the customer-service staff that appservicer lists. */
    public void addServicer(String userId) {
        synchronized (backend) {
            servicers.add(userId);
        }
    }

    /** A system notice for the user (e.g. a red packet received). */
    void systemMessage(String userId, String title, String content) {
        messages(userId, SYSTEM).add(message(title, content, ""));
    }

    /** An order message for the user (userType 1: the buyer, 2: the seller); it shows the order as it is when read. */
    void orderMessage(String userId, ShopArea.Order order, int userType, String content) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("order_id", order.id);
        item.put("user_type", userType);
        item.put("content", content);
        item.put("createtime", now());
        item.put("order", order);
        messages(userId, ORDER).add(item);
    }

    private List<Map<String, Object>> orderMessages(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : messages(user.id, ORDER)) {
            ShopArea.Order order = (ShopArea.Order) message.get("order");
            SkillsArea.Goods goods = backend.skills.goods(order.goodsId);
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("title", order.title);
            shown.put("num", String.valueOf(order.num));
            shown.put("danwei", order.danwei);
            shown.put("price", String.format(Locale.ROOT, "%.2f", order.total()));
            shown.put("thumb", goods == null ? "" : goods.thumb);
            shown.put("status", order.status);
            Map<String, Object> item = new LinkedHashMap<>(message);
            item.put("order", shown);
            list.add(item);
        }
        return list;
    }

    /** Called by the Backend when follower starts following followed: a friend notice and a new friend. */
    void followed(Backend.User follower, Backend.User followed) {
        messages(followed.id, FRIEND).add(message("新的关注", follower.nickname + "关注了你", ""));
        unseenFollowers.merge(followed.id, 1, Integer::sum);
    }

    private List<Map<String, Object>> messages(String userId, String kind) {
        return inbox.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private int unread(Backend.User user, String kind) {
        int total = NOTICE.equals(kind) ? notices.size() : messages(user.id, kind).size();
        return total - read.computeIfAbsent(user.id, k -> new HashMap<>()).getOrDefault(kind, 0);
    }

    private Map<String, Object> markRead(Backend.User user, String kind) {
        if (!kind.equals(NOTICE) && !kind.equals(SYSTEM) && !kind.equals(FRIEND) && !kind.equals(ORDER)) {
            return Backend.ok();
        }
        int total = NOTICE.equals(kind) ? notices.size() : messages(user.id, kind).size();
        read.computeIfAbsent(user.id, k -> new HashMap<>()).put(kind, total);
        return Backend.ok();
    }

    private Map<String, Object> noRead(Backend.User user) {
        Map<String, Object> answer = Backend.ok();
        answer.put("notice_num", String.valueOf(unread(user, NOTICE)));
        answer.put("system_num", String.valueOf(unread(user, SYSTEM)));
        answer.put("order_num", String.valueOf(unread(user, ORDER)));
        answer.put("newfriend_num", String.valueOf(unseenFollowers.getOrDefault(user.id, 0)));
        answer.put("dispatch_num", "0");
        return answer;
    }

    /** Newest first, PAGE_SIZE a page (page 1 first). */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        return Backend.ok("list", Backend.newestPage(all, p, PAGE_SIZE));
    }

    private Map<String, Object> contacts(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : backend.usersById.get(user.id).follows) {
            list.add(contact(backend.usersById.get(id)));
        }
        Map<String, Object> answer = Backend.ok("list", list);
        answer.put("newfriend", String.valueOf(unseenFollowers.getOrDefault(user.id, 0)));
        return answer;
    }

    private Map<String, Object> servicerList(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : servicers) {
            list.add(contact(backend.usersById.get(id)));
        }
        Map<String, Object> answer = Backend.ok("list", list);
        answer.put("newfriend", "0");
        return answer;
    }

    private Map<String, Object> contact(Backend.User other) {
        Map<String, Object> item = backend.card(other);
        item.put("follow", other.id);
        item.put("sign", other.sign);
        item.put("remark_name", "");
        return item;
    }

    /** Those who follow the user, latest first; seeing them clears the new-friend count. */
    private Map<String, Object> newFriends(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Backend.User other : backend.followers(user)) {
            list.add(0, userItem(user, other));
        }
        unseenFollowers.remove(user.id);
        return Backend.ok("list", list);
    }

    /** Users whose nickname holds the keyword or whose number is the keyword (not the caller). */
    private Map<String, Object> search(Backend.User user, String keyword) {
        if (keyword.trim().isEmpty()) {
            return Backend.fault(300, "请输入搜索内容");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Backend.User other : backend.usersById.values()) {
            if (!other.id.equals(user.id) && (other.nickname.contains(keyword.trim()) || other.id.equals(keyword.trim()))) {
                list.add(userItem(user, other));
            }
        }
        return Backend.ok("list", list);
    }

    private Map<String, Object> userItem(Backend.User viewer, Backend.User other) {
        Map<String, Object> item = backend.card(other);
        item.put("id", other.id);
        item.put("user_no", other.id);
        item.put("sign", other.sign);
        item.put("is_follow", viewer.follows.contains(other.id) ? 1 : 0);
        return item;
    }

    /**
     * The order bar of the chat with "other": the latest open order between the two (user_type 1
     * when the caller bought it, 2 when the caller sells), else the other user's skill on sale.
     */
    private Map<String, Object> orderStatus(Backend.User user, Map<String, String> p) {
        Backend.User other = backend.usersById.get(p.getOrDefault("other", ""));
        if (other == null) {
            return Backend.fault(300, "用户不存在");
        }
        Map<String, Object> answer = Backend.ok("user_type", 1);
        for (Backend.Area area : backend.areas) {
            if (area instanceof ShopArea) {
                for (ShopArea.Order order : ((ShopArea) area).orders) {
                    boolean bought = order.buyerId.equals(user.id) && order.sellerId.equals(other.id);
                    boolean sold = order.sellerId.equals(user.id) && order.buyerId.equals(other.id);
                    if ((bought || sold) && order.status >= ShopArea.UNPAID && order.status < ShopArea.DONE) {
                        Map<String, Object> shown = new LinkedHashMap<>();
                        shown.put("order_id", order.id);
                        shown.put("main_goods", order.goodsId);
                        shown.put("order_status", order.status);
                        shown.put("paylog_id", order.payment.id);
                        shown.put("seller_id", order.sellerId);
                        shown.put("user_id", order.buyerId);
                        answer.put("order", shown);
                        answer.put("user_type", bought ? 1 : 2);
                    }
                }
            }
        }
        for (SkillsArea.Goods goods : backend.skills.onSale()) {
            if (goods.sellerId.equals(other.id) && !answer.containsKey("goods")) {
                Map<String, Object> shown = new LinkedHashMap<>();
                shown.put("goods_id", goods.id);
                shown.put("title", goods.category.title);
                shown.put("avatar", goods.thumb);
                shown.put("price", String.format(Locale.ROOT, "%.2f", goods.price()));
                shown.put("danwei", goods.category.danwei);
                answer.put("goods", shown);
            }
        }
        return answer;
    }

    /** The user invites their contacts (those they follow) into a room: an IM invite message from the user to each. */
    private Map<String, Object> roomInvite(Backend.User user, Map<String, String> p) {
        RoomsArea.Room room = backend.rooms.rooms.get(p.getOrDefault("room_id", ""));
        if (room == null) {
            return Backend.fault(300, "房间不存在");
        }
        if (user.follows.isEmpty()) {
            return Backend.fault(300, "还没有可邀请的好友");
        }
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("id", room.id);
        invite.put("text_room", room.channel);
        invite.put("avatar", user.avatar);
        invite.put("content", user.nickname + "邀请你进入房间「" + room.name + "」");
        byte[] data = new Gson().toJson(invite).getBytes(StandardCharsets.UTF_8);
        Class<? extends MessageContent> type = RongIM.getMessageType("ChatroomInvite");
        if (type == null) {
            return Backend.fault(300, "邀请失败");
        }
        for (String id : user.follows) {
            try {
                RongCloud.sendFrom(user.id, Conversation.ConversationType.PRIVATE, id, type.getConstructor(byte[].class).newInstance((Object) data));
            } catch (ReflectiveOperationException e) {
                return Backend.fault(300, "邀请失败");
            }
        }
        return Backend.ok("info", "邀请已发送");
    }

    private static Map<String, Object> message(String title, String content, String url) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("content", content);
        item.put("url", url);
        item.put("createtime", now());
        return item;
    }

    private static String now() {
        return Backend.dateText(System.currentTimeMillis());
    }
}
