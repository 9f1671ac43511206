/*
 * Getters-only record with id, info, level, thumb and audio. When unset, level reads 0 and the
 * strings read null.
 */
package com.talsato.gartarex.duoban.javaBean;

public class IssueSkill {
    private String id;
    private String info;
    private int level;
    private String thumb;
    private String audio;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getLevel() {
        return level;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAudio() {
        return audio;
    }
}
