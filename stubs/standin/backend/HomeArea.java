/*
 * Stand-in for the home part of the app's backend (see Backend): the room tags (approomtag), the
 * home banners an operator puts up (appindexbanner; addBanner is the operator's hand), and the
 * version the update server offers (appversioncheck; offerVersion is the operator's setting, by
 * default the app's own 1.1.2, so nothing is offered).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements Backend.Area {
    private final Backend backend;
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, Object> offered = new LinkedHashMap<>();

    HomeArea(Backend backend) {
        this.backend = backend;
        offerVersion("1.1.2", false, "", "", "");
    }

    /** Puts up a banner: type "1" opens url in a web page, type "2" enters the room roomId. */
    public void addBanner(String image, String type, String url, String roomId) {
        synchronized (backend) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("image", image);
            banner.put("type", type);
            banner.put("url", url);
            banner.put("room_id", roomId);
            banners.add(banner);
        }
    }

    /** The version the update server offers from now on; forced: the app may not go on without it. */
    public void offerVersion(String version, boolean forced, String url, String size, String content) {
        synchronized (backend) {
            offered.put("need_update", forced ? 1 : 0);
            offered.put("lastest_version", version);
            offered.put("is_examine", 0);
            offered.put("gourl", url);
            offered.put("size", size);
            offered.put("update_content", content);
        }
    }

    @Override
    public Map<String, Object> call(String method, Backend.User user, Map<String, String> p, Map<String, byte[]> files) {
        switch (method) {
            case "approomtag":
                return Backend.ok("list", roomTags());
            case "appversioncheck": {
                Map<String, Object> answer = Backend.ok();
                answer.putAll(offered);
                return answer;
            }
            default:
                break;
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appindexbanner":
                return Backend.ok("list", banners());
            default:
                return null;
        }
    }

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> banner : banners) {
            Map<String, Object> row = new LinkedHashMap<>(banner);
            row.remove("room_id");
            list.add(row);
        }
        return list;
    }

    private static List<Map<String, Object>> roomTags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        String[] titles = {"推荐", "交友", "电台"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(i + 1));
            tag.put("title", titles[i]);
            tag.put("type", i == 0 ? 1 : 0);
            tags.add(tag);
        }
        return tags;
    }
}
