/*
 * Holds one comment: the author's avatar, nickname and member id, the comment text and post time,
 * and reply_id and reply_name. All eight fields are Strings that start null, and plain accessors
 * read and write them with no checks.
 */
package com.talsato.gartarex.duoban.javaBean;

public class DynamicComment {

    private String avatar;
    private String comment;
    private String common_id;
    private String member_id;
    private String nickname;
    private String post_time;
    /**
     * reply_id and reply_name are set on their own; nothing keeps them consistent, so one can be
     * set while the other stays null.
     */
    private String reply_id;
    private String reply_name;

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCommon_id() {
        return common_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getReply_id() {
        return reply_id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommon_id(String common_id) {
        this.common_id = common_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }
}
