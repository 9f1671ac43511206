/*
 * Stand-in for the backend's report and blacklist methods (part of the backend stand-in, see
 * Backend): the report reasons the operator has set, reports of a user, a post or a room with a
 * reason, a remark and up to 4 photos (kept for the operator), and each user's own blacklist.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.Backend.User;

class ReportArea implements Backend.Area {
    private static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "其他"};

    static class Report {
        String reporterId, reasonId, remark, targetType, targetId;
        int photos;
    }

    private final Backend backend;
    final List<Report> reports = new ArrayList<>();
    final Map<String, Set<String>> blacklists = new LinkedHashMap<>();

    ReportArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, User user, Map<String, String> p, Map<String, byte[]> files) {
        if (user == null || !method.matches("appreportreason|appreport|appblacklist|appaddblacklist|appcancelblack")) {
            return null;
        }
        Set<String> blacklist = blacklists.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        switch (method) {
            case "appreportreason": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < REASONS.length; i++) {
                    Map<String, Object> reason = new LinkedHashMap<>();
                    reason.put("id", String.valueOf(i + 1));
                    reason.put("title", REASONS[i]);
                    list.add(reason);
                }
                return Backend.ok("list", list);
            }
            case "appreport":
                return report(user, p, files);
            case "appblacklist": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : blacklist) {
                    Map<String, Object> item = backend.card(backend.usersById.get(id));
                    item.put("black", id);
                    list.add(item);
                }
                return Backend.ok("list", Backend.page(list, p, 20));
            }
            case "appaddblacklist": {
                User other = backend.usersById.get(p.getOrDefault("black", ""));
                if (other == null || other == user) {
                    return Backend.fault(300, "用户不存在");
                }
                blacklist.add(other.id);
                return Backend.ok("info", "拉黑成功");
            }
            default:
                if (!blacklist.remove(p.getOrDefault("black", ""))) {
                    return Backend.fault(300, "该用户不在黑名单中");
                }
                return Backend.ok("info", "移除成功");
        }
    }

    private Map<String, Object> report(User user, Map<String, String> p, Map<String, byte[]> files) {
        int reason = Backend.parseInt(p.get("reason_id"), 0);
        if (reason < 1 || reason > REASONS.length) {
            return Backend.fault(300, "请选择举报原因");
        }
        Report report = new Report();
        for (String type : new String[]{"wanban_id", "record_id", "room_id"}) {
            if (p.containsKey(type)) {
                report.targetType = type;
                report.targetId = p.get(type);
            }
        }
        if (report.targetType == null || report.targetType.equals("wanban_id") && !backend.usersById.containsKey(report.targetId)) {
            return Backend.fault(300, "举报对象不存在");
        }
        int photos = 0;
        for (String name : files.keySet()) {
            if (name.startsWith("thumb[]")) {
                photos++;
            }
        }
        if (photos > 4) {
            return Backend.fault(300, "最多上传4张图片");
        }
        report.reporterId = user.id;
        report.reasonId = String.valueOf(reason);
        report.remark = p.getOrDefault("remark", "");
        report.photos = photos;
        reports.add(report);
        return Backend.ok("info", "举报成功");
    }
}
