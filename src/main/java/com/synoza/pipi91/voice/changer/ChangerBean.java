/*
 * Holds one voice-changer choice as a plain public pair of a display title and a type code.
 */
package com.synoza.pipi91.voice.changer;

/**
 * 变声选项：显示名称和传给 setLocalVoiceChanger 的类型。
 */
public class ChangerBean {
    public String title;
    public int voiceType;

    public ChangerBean(String title, int voiceType) {
        this.title = title;
        this.voiceType = voiceType;
    }
}
