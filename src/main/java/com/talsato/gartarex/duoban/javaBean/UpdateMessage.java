/*
 * Holds a nickname, avatar and level as strings. It is Serializable so it can be passed in
 * serialized form.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.io.Serializable;

public class UpdateMessage implements Serializable {
    private String nickname;
    private String avatar;
    private String level;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }
}
