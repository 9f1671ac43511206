/*
 * Wraps one incoming message: an int type code, an unread count, and a MsgInfoBean with the
 * details (sender, resiver, nickname, avatar, content, image, type, record id and creation time).
 * Both classes implement Serializable, so a whole NewMessage can be written and read back with
 * Java serialization. All accessors only store and return values.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.io.Serializable;

public class NewMessage implements Serializable {

    /**
     * Java serialization of NewMessage needs msg_info to be Serializable too, which is why
     * MsgInfoBean implements it; a null msg_info is written as null.
     */
    private MsgInfoBean msg_info;
    /**
     * msg_type is an int, while MsgInfoBean.type is a separate String; nothing keeps the two in
     * step.
     */
    private int msg_type;
    private int no_read;

    public MsgInfoBean getMsg_info() {
        return msg_info;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getNo_read() {
        return no_read;
    }

    public void setMsg_info(MsgInfoBean msg_info) {
        this.msg_info = msg_info;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNo_read(int no_read) {
        this.no_read = no_read;
    }

    /**
     * Static nested, so it can be created and serialized without a NewMessage. All nine fields are
     * Strings that start null.
     */
    public static class MsgInfoBean implements Serializable{

        private String avatar;
        private String content;
        private String createtime;
        private String nickname;
        private String record_id;
        private String resiver;
        private String sender;
        private String thumb;
        private String type;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRecord_id() {
            return record_id;
        }

        public String getResiver() {
            return resiver;
        }

        public String getSender() {
            return sender;
        }

        public String getThumb() {
            return thumb;
        }

        public String getType() {
            return type;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public void setResiver(String resiver) {
            this.resiver = resiver;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
