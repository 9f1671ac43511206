/*
 * Stand-in for the backend's feed methods (part of the backend stand-in, see Backend): posts with
 * their photo, likes, comments and replies, and tips on a post. A post is listed in everyone's feed
 * ("display"), in the feed of those who follow its author ("follower") and in its author's own
 * ("solo"); only the author deletes a post, only a comment's writer deletes the comment. A tip on a
 * post is a payment record of the tipper; the post counts it once it is paid.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.Backend.User;

class FeedArea implements Backend.Area {
    private static final int PAGE = 10;

    static class Post {
        String id, memberId, content, thumb, city, postTime;
        Set<String> likes = new LinkedHashSet<>();
        List<String> tippers = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, memberId, replyId, comment, postTime;
    }

    private final Backend backend;
    /** Every post, the newest first. */
    final List<Post> posts = new ArrayList<>();

    FeedArea(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Map<String, Object> call(String method, User user, Map<String, String> p, Map<String, byte[]> files) {
        if (method.equals("appallpl")) {
            Post post = post(p);
            return post == null ? Backend.fault(300, "动态不存在") : Backend.ok("list", comments(post, p));
        }
        if (user == null || !method.matches("appdynamic|appdynamicdetail|appadddynamic|apprecordlike|apppldt|appdelpl|appdeldynamic|apprecordtips")) {
            return null;
        }
        if (method.equals("appdynamic")) {
            return Backend.ok("list", feed(user, p));
        }
        if (method.equals("appadddynamic")) {
            return addPost(user, p, files);
        }
        if (method.equals("appdelpl")) {
            for (Post post : posts) {
                for (Comment comment : post.comments) {
                    if (comment.id.equals(p.get("common_id"))) {
                        if (!comment.memberId.equals(user.id)) {
                            return Backend.fault(300, "只能删除自己的评论");
                        }
                        post.comments.remove(comment);
                        return Backend.ok("info", "删除成功");
                    }
                }
            }
            return Backend.fault(300, "评论不存在");
        }
        Post post = post(p);
        if (post == null) {
            return Backend.fault(300, "动态不存在");
        }
        switch (method) {
            case "appdynamicdetail": {
                Map<String, Object> answer = Backend.ok("list", show(post, user));
                return answer;
            }
            case "apprecordlike":
                if (!post.likes.add(user.id)) {
                    return Backend.fault(300, "已经点过赞了");
                }
                return Backend.ok("info", "点赞成功");
            case "apppldt": {
                String text = p.getOrDefault("content", "").trim();
                if (text.isEmpty()) {
                    return Backend.fault(300, "请输入评论内容");
                }
                Comment comment = new Comment();
                comment.id = backend.newId();
                comment.memberId = user.id;
                comment.replyId = backend.usersById.containsKey(p.get("reply_id")) ? p.get("reply_id") : "";
                comment.comment = text;
                comment.postTime = Backend.now();
                post.comments.add(comment);
                return Backend.ok("info", "评论成功");
            }
            case "appdeldynamic":
                if (!post.memberId.equals(user.id)) {
                    return Backend.fault(300, "只能删除自己的动态");
                }
                posts.remove(post);
                return Backend.ok("info", "删除成功");
            default: {
                // apprecordtips: a tip on the post, counted once paid.
                Map<String, Object> check = ShopArea.checkTip(user, p, post.memberId);
                if (check != null) {
                    return check;
                }
                Backend.Payment payment = backend.newPayment(user, "动态打赏", Double.parseDouble(p.get("money")),
                        () -> post.tippers.add(user.id));
                return ShopArea.tipAnswer(user, payment);
            }
        }
    }

    private Post post(Map<String, String> p) {
        for (Post post : posts) {
            if (post.id.equals(p.get("record_id"))) {
                return post;
            }
        }
        return null;
    }

    private List<Map<String, Object>> feed(User user, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        String type = p.getOrDefault("type", "display");
        for (Post post : posts) {
            if (type.equals("follower") && !user.follows.contains(post.memberId)
                    || type.equals("solo") && !post.memberId.equals(p.get("target_id"))) {
                continue;
            }
            list.add(show(post, user));
        }
        return Backend.page(list, p, PAGE);
    }

    private Map<String, Object> addPost(User user, Map<String, String> p, Map<String, byte[]> files) {
        String content = p.getOrDefault("content", "").trim();
        byte[] photo = files.get("thumb");
        if (content.isEmpty() && photo == null) {
            return Backend.fault(300, "发布内容不能为空");
        }
        Post post = new Post();
        post.id = backend.newId();
        post.memberId = user.id;
        post.content = content;
        post.city = p.getOrDefault("city", "");
        post.postTime = Backend.now();
        if (photo != null) {
            post.thumb = "dynamic/" + post.id + ".jpg";
            backend.uploads.put(post.thumb, photo);
        } else {
            post.thumb = "";
        }
        posts.add(0, post);
        return Backend.ok("info", "发布成功");
    }

    /** A post as the viewer sees it: its author's card, counts, and whether the viewer follows, liked and tipped. */
    private Map<String, Object> show(Post post, User viewer) {
        User author = backend.usersById.get(post.memberId);
        Map<String, Object> item = backend.card(author);
        item.put("record_id", post.id);
        item.put("member_id", author.id);
        item.put("city", post.city);
        item.put("post_time", post.postTime);
        item.put("content", post.content);
        item.put("thumb", post.thumb);
        item.put("likenum", post.likes.size());
        item.put("tips", post.tippers.size());
        item.put("common", String.valueOf(post.comments.size()));
        item.put("is_follow", viewer.follows.contains(author.id) ? 1 : 0);
        item.put("is_like", post.likes.contains(viewer.id) ? 1 : 0);
        item.put("is_tips", post.tippers.contains(viewer.id) ? 1 : 0);
        item.put("like_list", faces(post.likes));
        item.put("tips_list", faces(new LinkedHashSet<>(post.tippers)));
        return item;
    }

    private List<Map<String, Object>> faces(Set<String> userIds) {
        List<Map<String, Object>> faces = new ArrayList<>();
        for (String id : userIds) {
            Map<String, Object> face = new LinkedHashMap<>();
            face.put("user_id", id);
            face.put("avatar", backend.usersById.get(id).avatar);
            faces.add(face);
        }
        return faces;
    }

    private List<Map<String, Object>> comments(Post post, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : post.comments) {
            User writer = backend.usersById.get(comment.memberId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("common_id", comment.id);
            item.put("member_id", writer.id);
            item.put("nickname", writer.nickname);
            item.put("avatar", writer.avatar);
            item.put("post_time", comment.postTime);
            item.put("reply_id", comment.replyId);
            item.put("reply_name", comment.replyId.isEmpty() ? "" : backend.usersById.get(comment.replyId).nickname);
            item.put("comment", comment.comment);
            list.add(item);
        }
        return Backend.page(list, p, PAGE);
    }
}
