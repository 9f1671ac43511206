/*
 * Stand-in for the home part of the app's backend (see Backend): the room tags (approomtag), the
 * home banners an operator puts up (appindexbanner; addBanner is the operator's hand), each tag's
 * rooms by pages (approomlist: newest first; the 推荐 tag, which no room is created with, lists
 * every room, hottest first, i.e. most people in the room, then newest), the room
 * search (appusersearch with a type: 1 by room ID, 2 by part of the room name), the rank lists
 * (apprank: users by the diamonds of the gifts they sent (type 1) or received (type 2), this week
 * (time_type 1) or in all (2), in one room or all), and the version the update server offers
 * (appversioncheck; offerVersion is the operator's setting, by default the app's own 1.1.2, so
 * nothing is offered). The rooms and gift records are those of the rooms area.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements Backend.Area {
    static final int PAGE_SIZE = 10;
    private static final long WEEK = 7L * 24 * 3600 * 1000;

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
                return Backend.ok("list", Backend.roomTags());
            case "appversioncheck": {
                Map<String, Object> answer = Backend.ok();
                answer.putAll(offered);
                return answer;
            }
            case "apprank":
                return Backend.ok("list", rank(p));
            default:
                break;
        }
        if (user == null) {
            return null;
        }
        switch (method) {
            case "appindexbanner":
                return Backend.ok("list", banners());
            case "approomlist": {
                boolean recommended = recommended(p.getOrDefault("sort_id", ""));
                List<RoomsArea.Room> rooms = new ArrayList<>();
                for (RoomsArea.Room room : backend.rooms.rooms.values()) {
                    if (recommended || room.tagId.equals(p.get("sort_id"))) {
                        rooms.add(room);
                    }
                }
                rooms.sort(recommended ? Comparator.comparingInt((RoomsArea.Room room) -> -room.members.size()).thenComparing(NEWEST) : NEWEST);
                return Backend.ok("list", page(rooms, p));
            }
            case "appusersearch":
                return p.containsKey("type") ? Backend.ok("list", searchRooms(p)) : null;
            default:
                return null;
        }
    }

    /** The tag 推荐 (which no room is created with) recommends every room. */
    private static boolean recommended(String tagId) {
        return "推荐".equals(RoomsArea.tagTitle(tagId));
    }

    private static final Comparator<RoomsArea.Room> NEWEST = Comparator.comparingInt((RoomsArea.Room room) -> -Integer.parseInt(room.id));

    /** The rows of the page asked for ("page" from 1) of the rooms, as room lists show them. */
    private List<Map<String, Object>> page(List<RoomsArea.Room> rooms, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RoomsArea.Room room : Backend.page(rooms, p, PAGE_SIZE)) {
            list.add(backend.rooms.summary(room));
        }
        return list;
    }

    /** Type 1: the room of that ID (its row also holds the room as room_info); type 2: rooms whose name holds the keyword, newest first. */
    private List<Map<String, Object>> searchRooms(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim();
        List<RoomsArea.Room> found = new ArrayList<>();
        for (RoomsArea.Room room : backend.rooms.rooms.values()) {
            if (!keyword.isEmpty() && ("1".equals(p.get("type")) ? room.id.equals(keyword) : room.name.contains(keyword))) {
                found.add(room);
            }
        }
        found.sort(NEWEST);
        List<Map<String, Object>> list = page(found, p);
        for (Map<String, Object> row : list) {
            row.put("room_info", new LinkedHashMap<>(row));
        }
        return list;
    }

    /** Users ranked by the diamonds of the gifts they sent (type 1) or received (type 2); no gifts, no row. */
    private List<Map<String, Object>> rank(Map<String, String> p) {
        boolean sent = "1".equals(p.get("type"));
        String roomId = p.getOrDefault("room_id", "");
        long since = "1".equals(p.get("time_type")) ? System.currentTimeMillis() - WEEK : 0;
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (RoomsArea.GiftRecord record : backend.rooms.giftRecords) {
            if (record.time >= since && (roomId.isEmpty() || roomId.equals(record.roomId))) {
                sums.merge(sent ? record.fromId : record.toId, record.diamonds, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            Backend.User user = backend.usersById.get(entry.getKey());
            Map<String, Object> row = backend.card(user);
            row.put("user_id", user.id);
            row.put("summy", String.valueOf(entry.getValue()));
            list.add(row);
        }
        return list;
    }

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> banner : banners) {
            Map<String, Object> row = new LinkedHashMap<>(banner);
            RoomsArea.Room room = backend.rooms.rooms.get(String.valueOf(row.remove("room_id")));
            if (room != null) {
                row.put("roominfo", backend.rooms.summary(room));
            }
            list.add(row);
        }
        return list;
    }
}
