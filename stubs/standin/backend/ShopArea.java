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
import java.util.Locale;
import java.util.Map;

import standin.backend.Backend.User;

class ShopArea implements Backend.Area {
    static class Photo {
        String id, thumb;
    }

    /** Order statuses as the app reads them. */
    static final int CANCELLED = -1, UNPAID = 0, PAID = 1, ACCEPTED = 2, CONFIRMED = 3, REFUNDING = 4, REFUNDED = 5, DONE = 6;

    static class Order {
        String id, ordersn, buyerId, sellerId, goodsId, title, danwei, createTime, finishTime = "0", common = "", refundReason = "";
        int num, status = UNPAID, record, hidden;
        double onePrice;
        Backend.Payment payment;

        double total() {
            return onePrice * num;
        }
    }

    /** Read by the messages area for a chat's order bar. */
    final List<Order> orders = new ArrayList<>();

    private final Backend backend;
    private final Map<String, List<Photo>> albums = new LinkedHashMap<>();
    /** By the user who names: the other user's id → remark name. */
    private final Map<String, Map<String, String>> remarkNames = new LinkedHashMap<>();

    ShopArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, User user, Map<String, String> p, Map<String, byte[]> files) {
        if (method.equals("appcommon")) {
            return appraisals(p);
        }
        if (method.equals("appsellerorder")) {
            // Asked without the user's own fields: the seller is named by seller_id and its token.
            User seller = backend.usersById.get(p.getOrDefault("seller_id", ""));
            if (seller == null || seller.token.isEmpty() || !seller.token.equals(p.get("token"))) {
                return Backend.fault(403, "账户已在其他设备登陆");
            }
            return Backend.ok("list", orderList(seller, false, p));
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appgoodsdetail":
                return goodsDetail(user, p);
            case "appflow":
                return flow(p);
            case "appdone":
                return newOrder(user, p);
            case "appgetpay":
                return payInfo(user, p);
            case "apporderinfo": {
                Order order = order(p);
                if (order == null || !user.id.equals(order.buyerId) && !user.id.equals(order.sellerId)) {
                    return Backend.fault(300, "订单不存在");
                }
                return Backend.ok("list", orderInfo(user, order));
            }
            case "appuserorder":
                return Backend.ok("list", orderList(user, true, p));
            case "appordercontrol":
                return control(user, p);
            case "appaddcommon":
                return evaluate(user, p);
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
                Backend.Payment payment = backend.newPayment(user, method.equals("apptips") ? "打赏" : "房间打赏", money, () -> {
                    receiver.credit1 += money;
                    backend.messages.systemMessage(receiver.id, "收到打赏", String.format(Locale.ROOT, "%s打赏了你%.2f元", user.nickname, money));
                });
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
        page.put("active_time", user.activeTime);
        String[] birth = (user.birthday + "--").split("-");
        page.put("birth_year", birth.length > 0 && !birth[0].isEmpty() ? birth[0] : "2000");
        page.put("birth_month", birth.length > 1 ? birth[1] : "");
        page.put("birth_day", birth.length > 2 ? birth[2] : "");
        page.put("medals", user.medals);
        page.put("fans_num", String.valueOf(backend.followers(user).size()));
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
        List<Map<String, Object>> goods = new ArrayList<>();
        for (SkillsArea.Goods g : backend.skills.ofSeller(user.id)) {
            if (g.status == SkillsArea.APPROVED && g.grounding == 1) {
                Map<String, Object> skill = new LinkedHashMap<>();
                skill.put("id", g.id);
                skill.put("goods_id", g.id);
                skill.put("title", g.category.title);
                skill.put("info", g.info);
                skill.put("thumb", link(g.thumb));
                skill.put("cate_title", g.category.title);
                skill.put("cate_thumb", link(g.thumb));
                skill.put("price", g.price());
                skill.put("danwei", g.category.danwei);
                skill.put("order_num", String.valueOf(g.orderNum));
                skill.put("record", String.valueOf(score(g.id)));
                goods.add(skill);
            }
        }
        page.put("goods", goods);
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

    private String link(String upload) {
        return upload.isEmpty() ? "" : backend.fileUrl(upload);
    }

    /** The seller's approved skill; on sale too when it is to be ordered. */
    private SkillsArea.Goods goods(String id, boolean toOrder) {
        SkillsArea.Goods g = backend.skills.goods(id == null ? "" : id);
        if (g == null || g.status != SkillsArea.APPROVED || toOrder && g.grounding != 1) {
            return null;
        }
        return g;
    }

    /** The mean of the stars the skill's buyers gave (0 with none). */
    private float score(String goodsId) {
        int sum = 0, n = 0;
        for (Order order : orders) {
            if (order.goodsId.equals(goodsId) && order.record > 0) {
                sum += order.record;
                n++;
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    private Map<String, Object> goodsDetail(User viewer, Map<String, String> p) {
        SkillsArea.Goods g = goods(p.get("id"), false);
        if (g == null) {
            return Backend.fault(300, "技能不存在");
        }
        User seller = backend.usersById.get(g.sellerId);
        Map<String, Object> product = backend.card(seller);
        product.put("level", String.valueOf(seller.level));
        product.put("id", g.id);
        product.put("wanban_id", seller.id);
        product.put("user_no", seller.id);
        product.put("title", g.category.title);
        product.put("info", g.info);
        product.put("thumb", link(g.thumb));
        product.put("tag_img", "");
        product.put("audio", link(g.audio));
        product.put("price", g.price());
        product.put("danwei", g.category.danwei);
        product.put("order_num", String.valueOf(g.orderNum));
        product.put("record", score(g.id));
        int appraisals = 0;
        for (Order order : orders) {
            appraisals += order.goodsId.equals(g.id) && order.record > 0 ? 1 : 0;
        }
        product.put("common_num", String.valueOf(appraisals));
        product.put("city", "");
        product.put("login_city", "");
        product.put("active_time", Backend.now());
        product.put("is_follow", viewer.follows.contains(seller.id) ? 1 : 0);
        product.put("recommend_tag", 0);
        return Backend.ok("list", product);
    }

    /** appcommon: the buyers' appraisals of a skill, the newest first; a hidden one shows no name. */
    private Map<String, Object> appraisals(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.goodsId.equals(p.get("id")) && order.record > 0) {
                User buyer = backend.usersById.get(order.buyerId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("nickname", order.hidden == 1 ? "匿名用户" : buyer.nickname);
                item.put("avatar", order.hidden == 1 ? "" : buyer.avatar);
                item.put("common", order.common);
                item.put("createtime", Backend.dateText(Long.parseLong(order.finishTime) * 1000));
                item.put("record", order.record);
                list.add(item);
            }
        }
        return Backend.ok("list", Backend.page(list, p, 10));
    }

    /** appflow: the seller's skills on sale to choose from (the asked one among them), and the seller. */
    private Map<String, Object> flow(Map<String, String> p) {
        SkillsArea.Goods g = goods(p.get("id"), true);
        if (g == null) {
            return Backend.fault(300, "该技能已下架");
        }
        User seller = backend.usersById.get(g.sellerId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (SkillsArea.Goods other : backend.skills.ofSeller(seller.id)) {
            if (goods(other.id, true) != null) {
                list.add(other.toAbility(seller));
            }
        }
        Map<String, Object> answer = Backend.ok("list", list);
        answer.put("wanban", face(seller));
        return answer;
    }

    private Map<String, Object> face(User user) {
        Map<String, Object> face = backend.card(user);
        face.put("id", user.id);
        face.put("user_no", user.id);
        return face;
    }

    /** appdone: an unpaid order of number times the skill at the seller's price, with its payment record. */
    private Map<String, Object> newOrder(User buyer, Map<String, String> p) {
        SkillsArea.Goods g = goods(p.get("id"), true);
        if (g == null) {
            return Backend.fault(300, "该技能已下架");
        }
        if (g.sellerId.equals(buyer.id)) {
            return Backend.fault(300, "不能购买自己的技能");
        }
        int number = Backend.parseInt(p.get("number"), 0);
        if (number < 1) {
            return Backend.fault(300, "请选择数量");
        }
        Order order = new Order();
        order.id = backend.newId();
        order.ordersn = "DB" + System.currentTimeMillis() + order.id;
        order.buyerId = buyer.id;
        order.sellerId = g.sellerId;
        order.goodsId = g.id;
        order.title = g.category.title;
        order.danwei = g.category.danwei;
        order.num = number;
        order.onePrice = g.price();
        order.createTime = Backend.now();
        order.payment = backend.newPayment(buyer, order.title, order.total(), () -> {
            if (order.status == UNPAID) {
                order.status = PAID;
                backend.messages.orderMessage(order.sellerId, order, 2, buyer.nickname + "向你下了订单，请及时接单");
                backend.messages.orderMessage(order.buyerId, order, 1, "订单已支付，等待对方接单");
            }
        });
        order.payment.orderId = order.id;
        orders.add(order);
        return Backend.ok("paylog_id", order.payment.id);
    }

    /** appgetpay: what the payment record pays for, the ways to pay and the buyer's balance. */
    private Map<String, Object> payInfo(User buyer, Map<String, String> p) {
        Order order = null;
        for (Order o : orders) {
            if (o.payment.id.equals(p.get("paylog_id")) && o.buyerId.equals(buyer.id)) {
                order = o;
            }
        }
        if (order == null) {
            return Backend.fault(300, "订单不存在");
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("title", order.title);
        list.put("goodsprice", order.onePrice);   // the price of one; the app shows it times num
        list.put("num", order.num);
        list.put("danwei", order.danwei);
        List<Map<String, Object>> ways = new ArrayList<>();
        String[][] offered = {{"1", "alipay", "支付宝"}, {"2", "wxpay", "微信支付"}, {"4", "account", "余额支付"}};
        for (String[] way : offered) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pay_id", Integer.parseInt(way[0]));
            item.put("pay_info", way[1]);
            item.put("pay_name", way[2]);
            ways.add(item);
        }
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("discount", 0);
        userinfo.put("group_credit", 0);
        userinfo.put("credit1", buyer.credit1);
        Map<String, Object> answer = Backend.ok("list", list);
        answer.put("paylist", ways);
        answer.put("userinfo", userinfo);
        answer.put("wanban", face(backend.usersById.get(order.sellerId)));
        return answer;
    }

    private Order order(Map<String, String> p) {
        for (Order order : orders) {
            if (order.id.equals(p.get("order_id"))) {
                return order;
            }
        }
        return null;
    }

    private Map<String, Object> orderInfo(User viewer, Order order) {
        User buyer = backend.usersById.get(order.buyerId);
        User seller = backend.usersById.get(order.sellerId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_id", order.id);
        info.put("ordersn", order.ordersn);
        info.put("status", order.status);
        info.put("user_type", viewer.id.equals(order.buyerId) ? 1 : 2);
        info.put("title", order.title);
        info.put("num", String.valueOf(order.num));
        info.put("danwei", order.danwei);
        info.put("one_price", String.format("%.2f", order.onePrice));
        info.put("goodsprice", String.format("%.2f", order.total()));
        info.put("price", String.format("%.2f", order.total()));
        info.put("createtime", order.createTime);
        info.put("finishtime", order.finishTime);
        info.put("order_record", order.record);
        info.put("common", order.common);
        Map<String, Object> wanban = backend.card(seller);
        wanban.put("wanban_id", seller.id);
        info.put("wanban", wanban);
        Map<String, Object> user = backend.card(buyer);
        user.put("user_id", buyer.id);
        info.put("user", user);
        return info;
    }

    /**
     * The orders of a tab, the newest first. The buyer's tabs: all, unpaid, to accept, to confirm,
     * to evaluate, refunds; the seller's (paid orders only): all, to accept, to confirm, to
     * evaluate, refunds, done.
     */
    private List<Map<String, Object>> orderList(User user, boolean bought, Map<String, String> p) {
        int[][] tabs = bought ? new int[][]{{}, {UNPAID}, {PAID}, {ACCEPTED}, {CONFIRMED}, {REFUNDING, REFUNDED}}
                : new int[][]{{}, {PAID}, {ACCEPTED}, {CONFIRMED}, {REFUNDING, REFUNDED}, {DONE}};
        int tab = Backend.parseInt(p.get("status"), 1) - 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (!user.id.equals(bought ? order.buyerId : order.sellerId) || !bought && !order.payment.paid) {
                continue;
            }
            boolean inTab = tab < 0 || tab >= tabs.length || tabs[tab].length == 0;
            for (int status : tab >= 0 && tab < tabs.length ? tabs[tab] : new int[0]) {
                inTab |= order.status == status;
            }
            if (!inTab) {
                continue;
            }
            User other = backend.usersById.get(bought ? order.sellerId : order.buyerId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("order_id", order.id);
            item.put("paylog_id", order.payment.id);
            item.put("status", order.status);
            item.put("nickname", other.nickname);
            item.put("avatar", other.avatar);
            item.put("createtime", Backend.dateText(Long.parseLong(order.createTime) * 1000));
            item.put("title", order.title);
            item.put("num", order.num);
            item.put("danwei", order.danwei);
            item.put("price", order.total());
            item.put("goodsprice", order.total());
            item.put("thumb", link(backend.skills.goods(order.goodsId).thumb));
            list.add(item);
        }
        return Backend.page(list, p, 10);
    }

    /**
     * appordercontrol: the buyer cancels an unpaid order, confirms a served one (the seller's income)
     * or asks a refund of a paid one with a reason; the seller accepts ("shipping") or refuses
     * ("cancel") a paid one, whose price then goes back to the buyer's balance.
     */
    private Map<String, Object> control(User user, Map<String, String> p) {
        Order order = order(p);
        if (order == null || !user.id.equals(order.buyerId) && !user.id.equals(order.sellerId)) {
            return Backend.fault(300, "订单不存在");
        }
        boolean buyer = user.id.equals(order.buyerId);
        String operation = p.getOrDefault("operation", "");
        if (buyer && operation.equals("cancel") && order.status == UNPAID) {
            order.status = CANCELLED;
        } else if (!buyer && operation.equals("cancel") && order.status == PAID) {
            order.status = REFUNDED;
            backend.usersById.get(order.buyerId).credit1 += order.total();
        } else if (!buyer && operation.equals("shipping") && order.status == PAID) {
            order.status = ACCEPTED;
        } else if (buyer && operation.equals("confirm") && order.status == ACCEPTED) {
            order.status = CONFIRMED;
            order.finishTime = Backend.now();
            SkillsArea.Goods g = backend.skills.goods(order.goodsId);
            backend.wallet.earn(order.sellerId, order.id, order.title, g == null ? "" : link(g.thumb), 1, order.total(), 0);
            if (g != null) {
                g.orderNum++;
            }
        } else if (buyer && operation.equals("refund") && (order.status == PAID || order.status == ACCEPTED)) {
            String reason = p.getOrDefault("reason", "").trim();
            if (reason.isEmpty()) {
                return Backend.fault(300, "请输入退款说明");
            }
            order.status = REFUNDING;
            order.refundReason = reason;
        } else {
            return Backend.fault(300, "订单状态不允许该操作");
        }
        return Backend.ok("info", "操作成功");
    }

    /** appaddcommon: the buyer's stars (1-5) and 8-60 characters on a confirmed order, which is then done. */
    private Map<String, Object> evaluate(User user, Map<String, String> p) {
        Order order = order(p);
        if (order == null || !user.id.equals(order.buyerId)) {
            return Backend.fault(300, "订单不存在");
        }
        if (order.status != CONFIRMED && order.status != REFUNDED || order.record > 0) {
            return Backend.fault(300, "该订单不能评价");
        }
        int record = Backend.parseInt(p.get("record"), 0);
        String common = p.getOrDefault("common", "").trim();
        if (record < 1 || record > 5) {
            return Backend.fault(300, "请填写评分");
        }
        if (common.length() < 8 || common.length() > 60) {
            return Backend.fault(300, "评价内容为8-60个字");
        }
        order.record = record;
        order.common = common;
        order.hidden = "1".equals(p.get("is_hid")) ? 1 : 0;
        if (order.status == CONFIRMED) {
            order.status = DONE;
        }
        return Backend.ok("info", "评价成功");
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
