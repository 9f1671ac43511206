package com.synoza.pipi91.entity;

import java.io.Serializable;

/**
 * One room tag from approomtag: its id is sent as sort_id / tag, its title labels the tab.
 * Serializable because RoomListFragment carries it in its arguments.
 */
public class RoomTag implements Serializable {
    private String id;
    private String title;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
