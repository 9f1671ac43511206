package standin.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** For the dispatch tests: a seller's approved skill on sale (as their app and the operator would make it), and the dispatch messages. */
public final class BackendDispatch {
    private final Backend backend;

    public BackendDispatch(Backend backend) {
        this.backend = backend;
    }

    /** The seller publishes a skill of the category (no levels), the operator approves it, the seller puts it on sale and sets its grab switch; its goods id. */
    public String seller(String userId, String cateId, boolean grab) {
        Backend.User user = backend.usersById.get(userId);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("cate_id", cateId);
        p.put("info", "声音好听");
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("thumb", new byte[]{1});
        files.put("audio", new byte[]{2});
        Map<String, Object> added = backend.skills.call("appaddgoods", user, p, files);
        if (!Integer.valueOf(200).equals(added.get("status"))) {
            throw new AssertionError("appaddgoods: " + added);
        }
        String goodsId = backend.skills.ofSeller(userId).get(0).id;
        backend.skills.review(goodsId, true, "");
        Map<String, String> sale = new LinkedHashMap<>();
        sale.put("goods_id", goodsId);
        sale.put("grounding", "1");
        backend.skills.call("appupselledit", user, sale, files);
        sale.put("status", grab ? "1" : "0");
        backend.skills.call("appgrabedit", user, sale, files);
        return goodsId;
    }

    /** The user's dispatch messages: "skill|room|status" each, newest first. */
    @SuppressWarnings("unchecked")
    public String messages(String userId) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("page", "1");
        DispatchArea area = null;
        for (Backend.Area a : backend.areas) {
            if (a instanceof DispatchArea) {
                area = (DispatchArea) a;
            }
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> item : (List<Map<String, Object>>) area.call("appdispatchmsg", backend.usersById.get(userId), p, null).get("list")) {
            out.append(item.get("skill_name")).append('|').append(item.get("room_name")).append('|').append(item.get("status")).append(' ');
        }
        return out.toString().trim();
    }

    public String grabSwitch(String goodsId) {
        return backend.skills.goods(goodsId).grabSwitch;
    }
}
