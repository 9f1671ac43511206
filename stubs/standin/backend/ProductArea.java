/*
 * Stand-in for the backend's catalogue (part of the app's backend server, see Backend): the
 * products listed are the skills that sellers publish (SkillsArea), once approved and on sale; the
 * categories are the operator's (SkillsArea's catalogue). do= methods: appnewcate (the categories
 * by group), appscreen (a category's filter conditions) and appindex (a page of the skills on sale
 * of a category, narrowed by the chosen conditions).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductArea implements Backend.Area {
    static final int PAGE_SIZE = 10;

    private final Backend backend;

    ProductArea(Backend backend) {
        this.backend = backend;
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
            default:
                return null;
        }
    }

    /** recommend: every category; all: the categories by group, in the catalogue's order. */
    private Map<String, Object> newCate() {
        List<Map<String, Object>> recommend = new ArrayList<>();
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (SkillsArea.Category category : backend.skills.categories.values()) {
            Map<String, Object> sort = new LinkedHashMap<>();
            sort.put("cate_id", category.id);
            sort.put("cate_title", category.title);
            sort.put("cate_thumb", "cate/" + category.id + ".png");
            recommend.add(sort);
            groups.computeIfAbsent(category.group, g -> new ArrayList<>()).add(sort);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> allSort = new LinkedHashMap<>();
            allSort.put("title", group.getKey());
            allSort.put("thumb", "cate/group" + all.size() + ".png");
            allSort.put("category", group.getValue());
            all.add(allSort);
        }
        Map<String, Object> answer = Backend.ok("recommend", recommend);
        answer.put("all", all);
        return answer;
    }

    /** Sex, and the category's levels where it has them. */
    private Map<String, Object> screen(String cateId) {
        SkillsArea.Category category = backend.skills.categories.get(cateId);
        if (category == null) {
            return Backend.fault(300, "技能分类不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(condition("sex", "性别", List.of("男", "女")));
        if (!category.levels.isEmpty()) {
            list.add(condition("level", "段位", category.levels));
        }
        return Backend.ok("list", list);
    }

    /** Choice ids are 1..n, as the levels' ids and the sexes are. */
    private static Map<String, Object> condition(String key, String name, List<String> titles) {
        List<Map<String, Object>> sorts = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            Map<String, Object> sort = new LinkedHashMap<>();
            sort.put("id", String.valueOf(i + 1));
            sort.put("title", titles.get(i));
            sorts.add(sort);
        }
        Map<String, Object> condition = new LinkedHashMap<>();
        condition.put("key", key);
        condition.put("name", name);
        condition.put("sorts", sorts);
        return condition;
    }

    /**
     * Skills on sale of category cid (0: all), narrowed by sex and level ("0": any), ten a page;
     * player_type 2 newest first, else most orders first.
     */
    private Map<String, Object> index(Map<String, String> p) {
        String cid = p.getOrDefault("cid", "0");
        String sex = p.getOrDefault("sex", "0");
        String level = p.getOrDefault("level", "0");
        List<SkillsArea.Goods> found = new ArrayList<>();
        for (SkillsArea.Goods goods : backend.skills.onSale()) {
            Backend.User seller = backend.usersById.get(goods.sellerId);
            if (seller != null && ("0".equals(cid) || cid.equals(goods.category.id))
                    && ("0".equals(sex) || sex.equals(seller.sex))
                    && ("0".equals(level) || level.equals(String.valueOf(goods.level)))) {
                found.add(goods);
            }
        }
        Comparator<SkillsArea.Goods> newest = Comparator.comparingInt(g -> -Integer.parseInt(g.id));
        found.sort("2".equals(p.get("player_type")) ? newest
                : Comparator.<SkillsArea.Goods>comparingInt(g -> -g.orderNum).thenComparing(newest));
        List<Map<String, Object>> list = new ArrayList<>();
        for (SkillsArea.Goods goods : Backend.page(found, p, PAGE_SIZE)) {
            list.add(product(goods));
        }
        return Backend.ok("list", list);
    }

    private Map<String, Object> product(SkillsArea.Goods goods) {
        Backend.User seller = backend.usersById.get(goods.sellerId);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", goods.id);
        product.put("wanban_id", seller.id);
        product.put("user_no", seller.id);
        product.put("nickname", seller.nickname);
        product.put("avatar", seller.avatar);
        product.put("sex", Backend.parseInt(seller.sex, 0));
        product.put("age", Backend.age(seller));
        product.put("level", "level/" + goods.category.id + "_" + goods.level + ".png");
        product.put("title", goods.category.title);
        product.put("info", goods.info);
        product.put("thumb", goods.thumb);
        product.put("tag_img", "cate/" + goods.category.id + ".png");
        product.put("audio", goods.audio);
        product.put("price", goods.price());
        product.put("danwei", goods.category.danwei);
        product.put("order_num", String.valueOf(goods.orderNum));
        product.put("city", "");
        product.put("login_city", "");
        product.put("active_time", "");
        product.put("is_follow", 0);
        return product;
    }

}
