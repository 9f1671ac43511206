/*
 * Immutable pair of a music display name and its file path, set once by the constructor and read
 * back through two getters.
 */
package com.synoza.pipi91.voice.music;

/**
 * 本地音乐：名称和文件路径。
 */
public class MusicBean {
    private String musicName;
    private String musicUrl;

    public MusicBean(String musicName, String musicUrl) {
        this.musicName = musicName;
        this.musicUrl = musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }
}
