/*
 * Stand-in for the backend's catalogue (part of the app's backend server, see Backend): the
 * category table is the operator's data kept here (groups of categories, each with its levels and
 * unit); the products listed are the skills that sellers publish, once the operator has approved
 * them. do= methods: appnewcate (the category groups), appscreen (a category's filter conditions),
 * appindex (a page of listed skills of a category, narrowed by the chosen conditions), and, until
 * the skills model of the mine area is merged here, appaddgoods (a seller publishes a skill, which
 * waits for review).
 */
package standin.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductArea implements Backend.Area {
    static final int PAGE_SIZE = 10;

    /** One row of the operator's category table. */
    static class Category {
        String id, title, thumb, danwei;
        double price;
        Map<String, String> levels = new LinkedHashMap<>();
    }

    /** A skill a seller published in a category. */
    static class Skill {
        String id, sellerId, cateId, level, info;
        double price;
        boolean approved, onSale = true;
        int orderNum, seq;
    }

    private final Backend backend;
    /** Group title → its categories, in the operator's order. */
    final Map<String, List<Category>> groups = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final List<Skill> skills = new ArrayList<>();

    ProductArea(Backend backend) {
        this.backend = backend;
        group("游戏陪玩",
                category("1", "王者荣耀", "局", 10, "青铜", "白银", "黄金", "钻石", "王者"),
                category("2", "英雄联盟", "局", 12, "白银", "黄金", "钻石", "大师"),
                category("3", "绝地求生", "局", 10, "铂金", "钻石", "皇冠"));
        group("娱乐陪伴",
                category("4", "声优聊天", "小时", 20, "新人", "人气", "金牌"),
                category("5", "唱歌", "首", 5, "新人", "人气", "金牌"));
    }

    private void group(String title, Category... members) {
        groups.put(title, List.of(members));
        for (Category category : members) {
            categories.put(category.id, category);
        }
    }

    private static Category category(String id, String title, String danwei, double price, String... levels) {
        Category category = new Category();
        category.id = id;
        category.title = title;
        category.thumb = "cate/" + id + ".png";
        category.danwei = danwei;
        category.price = price;
        for (int i = 0; i < levels.length; i++) {
            category.levels.put(id + "0" + (i + 1), levels[i]);
        }
        return category;
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        switch (method) {
            case "appnewcate":
                return newCate();
            case "appscreen":
                return screen(p.getOrDefault("cate_id", ""));
            case "appindex":
                return index(p);
            case "appaddgoods":
                return user == null ? null : addGoods(user, p, files);
            default:
                return null;
        }
    }

    /** The operator's review of a published skill: an approved one is listed. */
    public void review(String goodsId, boolean approved) {
        synchronized (backend) {
            for (Skill skill : skills) {
                if (skill.id.equals(goodsId)) {
                    skill.approved = approved;
                }
            }
        }
    }

    private Map<String, Object> newCate() {
        List<Map<String, Object>> recommend = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, List<Category>> group : groups.entrySet()) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (Category category : group.getValue()) {
                Map<String, Object> sort = new LinkedHashMap<>();
                sort.put("cate_id", category.id);
                sort.put("cate_title", category.title);
                sort.put("cate_thumb", category.thumb);
                members.add(sort);
                recommend.add(sort);
            }
            Map<String, Object> allSort = new LinkedHashMap<>();
            allSort.put("title", group.getKey());
            allSort.put("thumb", "cate/group" + all.size() + ".png");
            allSort.put("category", members);
            all.add(allSort);
        }
        Map<String, Object> answer = Backend.ok("recommend", recommend);
        answer.put("all", all);
        return answer;
    }

    private Map<String, Object> screen(String cateId) {
        Category category = categories.get(cateId);
        if (category == null) {
            return Backend.fault(300, "分类不存在");
        }
        Map<String, String> sexes = new LinkedHashMap<>();
        sexes.put("1", "男");
        sexes.put("2", "女");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(condition("sex", "性别", sexes));
        list.add(condition("level", "等级", category.levels));
        return Backend.ok("list", list);
    }

    private static Map<String, Object> condition(String key, String name, Map<String, String> choices) {
        List<Map<String, Object>> sorts = new ArrayList<>();
        for (Map.Entry<String, String> choice : choices.entrySet()) {
            Map<String, Object> sort = new LinkedHashMap<>();
            sort.put("id", choice.getKey());
            sort.put("title", choice.getValue());
            sorts.add(sort);
        }
        Map<String, Object> condition = new LinkedHashMap<>();
        condition.put("key", key);
        condition.put("name", name);
        condition.put("sorts", sorts);
        return condition;
    }

    /** Approved skills on sale, of category cid (0: all), narrowed by sex and level ("0": any); player_type 2 newest first, else most orders first. */
    private Map<String, Object> index(Map<String, String> p) {
        String cid = p.getOrDefault("cid", "0");
        String sex = p.getOrDefault("sex", "0");
        String level = p.getOrDefault("level", "0");
        List<Skill> found = new ArrayList<>();
        for (Skill skill : skills) {
            Backend.User seller = backend.usersById.get(skill.sellerId);
            if (skill.approved && skill.onSale && seller != null
                    && ("0".equals(cid) || cid.equals(skill.cateId))
                    && ("0".equals(sex) || sex.equals(seller.sex))
                    && ("0".equals(level) || level.equals(skill.level))) {
                found.add(skill);
            }
        }
        Comparator<Skill> newest = Comparator.comparingInt(s -> -s.seq);
        found.sort("2".equals(p.get("player_type")) ? newest
                : Comparator.<Skill>comparingInt(s -> -s.orderNum).thenComparing(newest));
        int page = Math.max(1, parseInt(p.get("page")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(product(found.get(i)));
        }
        return Backend.ok("list", list);
    }

    private Map<String, Object> product(Skill skill) {
        Backend.User seller = backend.usersById.get(skill.sellerId);
        Category category = categories.get(skill.cateId);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", skill.id);
        product.put("wanban_id", seller.id);
        product.put("user_no", seller.id);
        product.put("nickname", seller.nickname);
        product.put("avatar", seller.avatar);
        product.put("sex", parseInt(seller.sex));
        product.put("age", age(seller.birthday));
        product.put("level", "level/" + skill.level + ".png");
        product.put("title", category.title);
        product.put("info", skill.info);
        product.put("thumb", category.thumb);
        product.put("tag_img", category.thumb);
        product.put("audio", "");
        product.put("price", skill.price);
        product.put("danwei", category.danwei);
        product.put("order_num", String.valueOf(skill.orderNum));
        product.put("city", "");
        product.put("login_city", "");
        product.put("active_time", "");
        product.put("is_follow", 0);
        return product;
    }

    /** A seller publishes a skill in a category; it is listed once the operator approves it. */
    private Map<String, Object> addGoods(Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        Category category = categories.get(p.getOrDefault("cate_id", ""));
        if (category == null) {
            return Backend.fault(300, "请选择技能分类");
        }
        if (p.getOrDefault("info", "").trim().isEmpty()) {
            return Backend.fault(300, "请填写技能介绍");
        }
        Skill skill = new Skill();
        skill.id = backend.newId();
        skill.seq = skills.size();
        skill.sellerId = user.id;
        skill.cateId = category.id;
        skill.level = p.getOrDefault("level", "");
        skill.info = p.get("info");
        skill.price = category.price;
        if (files.containsKey("thumb")) {
            backend.uploads.put("goods/" + skill.id + ".png", files.get("thumb"));
        }
        skills.add(skill);
        Map<String, Object> answer = Backend.ok("info", "提交成功,请等待审核");
        answer.put("goods_id", skill.id);
        return answer;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int age(String birthday) {
        try {
            return Math.max(0, LocalDate.now().getYear() - LocalDate.parse(birthday).getYear());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
