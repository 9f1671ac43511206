/*
 * Stand-in for the backend's skills (goods): the categories the operator offers, each user's skill
 * in a category (published for review, approved or refused by the operator with a reason, then put
 * on or off sale, priced by a tier that its order count unlocks, open or closed to grab orders) and
 * the seller's main skill. Other areas (shop orders, room dispatch) read and count sales through
 * goods(id), ofSeller(id), onSale() and Goods.toAbility().
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SkillsArea implements Backend.Area {
    /** Review status of a skill: 1 waiting, 2 approved, 3 refused (0 = none, in appselectcate). */
    public static final int WAITING = 1, APPROVED = 2, REFUSED = 3;

    /** A price tier of a category: usable once the skill has order_num orders. */
    public static class Tier {
        public final String id;
        public final double price;
        public final int orderNum;

        Tier(String id, double price, int orderNum) {
            this.id = id;
            this.price = price;
            this.orderNum = orderNum;
        }
    }

    /** A skill category of the operator's catalogue. */
    public static class Category {
        public final String id, title, group, danwei;
        /** Level titles (ids 1..n); empty when the category has no levels. */
        public final List<String> levels;
        public final List<Tier> tiers = new ArrayList<>();

        Category(String id, String title, String group, String danwei, List<String> levels, double... prices) {
            this.id = id;
            this.title = title;
            this.group = group;
            this.danwei = danwei;
            this.levels = levels;
            int[] orders = {0, 10, 50, 100};
            for (int i = 0; i < prices.length; i++) {
                tiers.add(new Tier(id + "0" + (i + 1), prices[i], orders[i]));
            }
        }

        /** The category's price tiers, as the app's price lists read them. */
        List<Map<String, Object>> priceList() {
            List<Map<String, Object>> prices = new ArrayList<>();
            for (Tier tier : tiers) {
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("id", tier.id);
                price.put("price", String.format(Locale.ROOT, "%.2f", tier.price));
                price.put("order_num", String.valueOf(tier.orderNum));
                prices.add(price);
            }
            return prices;
        }
    }

    /** One user's skill in one category. */
    public static class Goods {
        public String id, sellerId, info = "", thumb = "", audio = "", remark = "";
        public Category category;
        public int level, status = WAITING, grounding = 0, orderNum = 0;
        public String grabSwitch = "0";
        public Tier tier;

        public double price() {
            return tier.price;
        }

        /** The goods as the app's Ability bean reads it. */
        public Map<String, Object> toAbility(Backend.User seller) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("user_id", sellerId);
            a.put("nickname", seller == null ? "" : seller.nickname);
            a.put("avatar", seller == null ? "" : seller.avatar);
            a.put("cateid", category.id);
            a.put("title", category.title);
            a.put("price", tier.price);
            a.put("discountprice", tier.price);
            a.put("danwei", category.danwei);
            a.put("grounding", grounding);
            a.put("grab_switch", grabSwitch);
            a.put("order_num", String.valueOf(orderNum));
            a.put("status", status);
            a.put("price_list", category.priceList());
            return a;
        }
    }

    private final Backend backend;
    public final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    /** Main skill (goods id) by seller id. */
    private final Map<String, String> mainGoods = new LinkedHashMap<>();
    private int nextGoodsId = 1;

    SkillsArea(Backend backend) {
        this.backend = backend;
        List<String> ranks = Arrays.asList("青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者");
        add(new Category("1", "王者荣耀", "手游", "局", ranks, 10, 15, 20, 30));
        add(new Category("2", "英雄联盟", "端游", "局", Arrays.asList("黑铁", "青铜", "白银", "黄金", "铂金", "钻石", "大师"), 12, 18, 25, 35));
        add(new Category("3", "绝地求生", "端游", "局", Collections.<String>emptyList(), 10, 15, 20, 30));
        add(new Category("4", "声优聊天", "娱乐", "小时", Collections.<String>emptyList(), 20, 30, 50, 80));
        add(new Category("5", "哄睡", "娱乐", "半小时", Collections.<String>emptyList(), 15, 20, 30, 50));
    }

    private void add(Category c) {
        categories.put(c.id, c);
    }

    public Goods goods(String id) {
        synchronized (backend) {
            return goods.get(id);
        }
    }

    public List<Goods> ofSeller(String sellerId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.sellerId.equals(sellerId)) {
                list.add(g);
            }
        }
        return list;
    }

    /** Approved skills that their sellers have put on sale. */
    public List<Goods> onSale() {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.status == APPROVED && g.grounding == 1) {
                list.add(g);
            }
        }
        return list;
    }

    /** The operator's queue: the skills waiting for review, oldest first (their ids). */
    public List<String> waitingReview() {
        synchronized (backend) {
            List<String> ids = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (g.status == WAITING) {
                    ids.add(g.id);
                }
            }
            return ids;
        }
    }

    /** The operator's review of a waiting skill: approved, or refused with the reason the seller reads. */
    public void review(String goodsId, boolean approved, String reason) {
        synchronized (backend) {
            Goods g = goods.get(goodsId);
            if (g == null || g.status != WAITING) {
                throw new IllegalStateException("no skill " + goodsId + " waits for review");
            }
            g.status = approved ? APPROVED : REFUSED;
            g.remark = approved ? "" : reason;
        }
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        switch (method) {
            case "appselectcate":
            case "apprefuse":
            case "appreapply":
            case "appaddgoods":
            case "appeditgoods":
            case "appupsell":
            case "appupselledit":
            case "appgoodspricereset":
            case "appgrabedit":
                break;
            default:
                return null;
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appselectcate":
                return Backend.ok("list", selectCate(user));
            case "apprefuse":
                return refuse(user, p);
            case "appreapply":
                return reapply(user, p);
            case "appaddgoods":
            case "appeditgoods":
                return publish(user, method.equals("appaddgoods"), p, files);
            case "appupsell":
                return upSell(user);
            case "appupselledit":
                return upSellEdit(user, p);
            case "appgoodspricereset":
                return priceReset(user, p);
            default:
                return grabEdit(user, p);
        }
    }

    private Goods ownIn(Backend.User user, String cateId) {
        for (Goods g : ofSeller(user.id)) {
            if (g.category.id.equals(cateId)) {
                return g;
            }
        }
        return null;
    }

    private Goods own(Backend.User user, Map<String, String> p) {
        Goods g = goods.get(p.getOrDefault("goods_id", ""));
        return g != null && g.sellerId.equals(user.id) ? g : null;
    }

    private List<Map<String, Object>> selectCate(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : categories.values()) {
            Goods g = ownIn(user, c.id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.id);
            row.put("title", c.title);
            row.put("status", g == null ? 0 : g.status);
            row.put("group_id", g == null ? "" : g.id);
            list.add(row);
        }
        return list;
    }

    private Map<String, Object> refuse(Backend.User user, Map<String, String> p) {
        Goods g = ownIn(user, p.getOrDefault("cate_id", ""));
        if (g == null) {
            return Backend.fault(300, "您尚未发布该技能");
        }
        Map<String, Object> answer = Backend.ok("remark", g.remark);
        answer.put("tips", g.status == WAITING ? "您的技能正在审核中，审核结果将在1-2个工作日内通知您"
                : g.status == APPROVED ? "您的技能已通过审核" : "审核未通过，请修改后重新提交");
        return answer;
    }

    private Map<String, Object> reapply(Backend.User user, Map<String, String> p) {
        Category c = categories.get(p.getOrDefault("cate_id", ""));
        if (c == null) {
            return Backend.fault(300, "技能分类不存在");
        }
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 0; i < c.levels.size(); i++) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("id", i + 1);
            level.put("title", c.levels.get(i));
            levels.add(level);
        }
        Map<String, Object> tips = new LinkedHashMap<>();
        tips.put("has_level", c.levels.isEmpty() ? 0 : 1);
        tips.put("avatar_tips", "上传一张能体现" + c.title + "技能的封面图");
        tips.put("audio_tips", "录制一段语音介绍");
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("is_show", 0);
        header.put("content", "");
        header.put("sevicer_id", "");
        header.put("sevicer_name", "");
        Map<String, Object> answer = Backend.ok("level", levels);
        answer.put("tips", tips);
        answer.put("header_tips", header);
        Goods g = ownIn(user, c.id);
        if (g != null) {
            Map<String, Object> skill = new LinkedHashMap<>();
            skill.put("id", g.id);
            skill.put("info", g.info);
            skill.put("level", g.level);
            skill.put("thumb", backend.fileUrl(g.thumb));
            skill.put("audio", backend.fileUrl(g.audio));
            answer.put("goods", skill);
        }
        return answer;
    }

    /** appaddgoods (a new skill in a category) and appeditgoods (the user's skill there): waits for review again. */
    private Map<String, Object> publish(Backend.User user, boolean add, Map<String, String> p, Map<String, byte[]> files) {
        Category c = categories.get(p.getOrDefault("cate_id", ""));
        if (c == null) {
            return Backend.fault(300, "技能分类不存在");
        }
        Goods g = ownIn(user, c.id);
        if (add && g != null) {
            return Backend.fault(300, "您已发布过该技能");
        }
        if (!add && (g == null || !g.id.equals(p.get("goods_id")))) {
            return Backend.fault(300, "技能不存在");
        }
        String info = p.getOrDefault("info", "").trim();
        if (info.isEmpty() || !files.containsKey("thumb") || !files.containsKey("audio")) {
            return Backend.fault(300, "请完整填写内容");
        }
        int level = 0;
        if (!c.levels.isEmpty()) {
            try {
                level = Integer.parseInt(p.getOrDefault("level", ""));
            } catch (NumberFormatException e) {
                level = 0;
            }
            if (level < 1 || level > c.levels.size()) {
                return Backend.fault(300, "请选择段位");
            }
        }
        if (g == null) {
            g = new Goods();
            g.id = String.valueOf(nextGoodsId++);
            g.sellerId = user.id;
            g.category = c;
            g.tier = c.tiers.get(0);
            goods.put(g.id, g);
        }
        g.info = info;
        g.level = level;
        g.thumb = "goods/" + g.id + "/thumb.png";
        g.audio = "goods/" + g.id + "/audio.wav";
        backend.uploads.put(g.thumb, files.get("thumb"));
        backend.uploads.put(g.audio, files.get("audio"));
        g.status = WAITING;
        g.remark = "";
        g.grounding = 0;
        return Backend.ok("info", add ? "发布成功，等待审核" : "修改成功，等待审核");
    }

    private Map<String, Object> upSell(Backend.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : ofSeller(user.id)) {
            if (g.status == APPROVED) {
                list.add(g.toAbility(user));
            }
        }
        Goods main = goods.get(mainGoods.getOrDefault(user.id, ""));
        Map<String, Object> answer = Backend.ok("goods", list);
        answer.put("main_goods", main == null ? "" : main.category.title);
        return answer;
    }

    private Map<String, Object> upSellEdit(Backend.User user, Map<String, String> p) {
        Goods g = own(user, p);
        if (g == null || g.status != APPROVED) {
            return Backend.fault(300, "技能不存在或未通过审核");
        }
        if (!p.containsKey("grounding")) {
            mainGoods.put(user.id, g.id);
            return Backend.ok("info", "设置成功");
        }
        int grounding = "1".equals(p.get("grounding")) ? 1 : 0;
        if (grounding == 1 && g.grounding == 0) {
            int on = 0;
            for (Goods other : ofSeller(user.id)) {
                on += other.grounding;
            }
            if (on >= 4) {
                return Backend.fault(300, "最多可开启4个技能");
            }
        }
        g.grounding = grounding;
        return Backend.ok("info", grounding == 1 ? "已上架" : "已下架");
    }

    private Map<String, Object> priceReset(Backend.User user, Map<String, String> p) {
        Goods g = own(user, p);
        if (g == null) {
            return Backend.fault(300, "技能不存在");
        }
        for (Tier t : g.category.tiers) {
            if (t.id.equals(p.get("price_id"))) {
                if (g.orderNum < t.orderNum) {
                    return Backend.fault(300, "累积成单达到" + t.orderNum + ",可设置此价格");
                }
                g.tier = t;
                return Backend.ok("info", "修改成功");
            }
        }
        return Backend.fault(300, "价格不存在");
    }

    private Map<String, Object> grabEdit(Backend.User user, Map<String, String> p) {
        Goods g = own(user, p);
        if (g == null) {
            return Backend.fault(300, "技能不存在");
        }
        g.grabSwitch = "1".equals(p.get("status")) ? "1" : "0";
        return Backend.ok("info", "1".equals(g.grabSwitch) ? "已开启抢单" : "已关闭抢单");
    }
}
