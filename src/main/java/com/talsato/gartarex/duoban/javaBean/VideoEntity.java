/*
 * Holds a name, data string, size, thumbnail uri and duration for one video. It is Serializable
 * and can be built in code through the full constructor.
 */
package com.talsato.gartarex.duoban.javaBean;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    private String name;
    private String data;
    private long size;
    private String uri_thumb;
    private long duration;

    /**
     * Keeps a no-argument constructor, which Java drops once the five-argument one exists.
     */
    public VideoEntity() {
    }

    /**
     * Stores the values exactly as given. size and duration are longs, and nothing here checks
     * their range or units.
     */
    public VideoEntity(String name, String data, long size, String uri_thumb, long duration) {
        this.name = name;
        this.data = data;
        this.size = size;
        this.uri_thumb = uri_thumb;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    public String getUri_thumb() {
        return uri_thumb;
    }

    public long getDuration() {
        return duration;
    }
}
