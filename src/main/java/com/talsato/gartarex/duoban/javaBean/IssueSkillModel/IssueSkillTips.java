/*
 * Plain data holder for tip texts about audio and avatar, plus an int level flag, with a getter
 * and setter for each field.
 */
package com.talsato.gartarex.duoban.javaBean.IssueSkillModel;

public class IssueSkillTips {

    /**
     * Kept as an int flag; callers decide what each value means.
     */
    private int has_level;
    private String audio_tips;
    private String avatar_tips;

    public String getAudio_tips() {
        return audio_tips;
    }

    public String getAvatar_tips() {
        return avatar_tips;
    }

    public int getHas_level() {
        return has_level;
    }

    public void setAudio_tips(String audio_tips) {
        this.audio_tips = audio_tips;
    }

    public void setAvatar_tips(String avatar_tips) {
        this.avatar_tips = avatar_tips;
    }

    public void setHas_level(int has_level) {
        this.has_level = has_level;
    }
}
