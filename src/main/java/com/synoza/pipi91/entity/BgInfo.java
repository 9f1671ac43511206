/*
 * Final, mutable holder of three Strings plus an Integer is_current, all reached through plain
 * final accessors.
 */
package com.synoza.pipi91.entity;

public final class BgInfo {
    private String id;
    private String image;
    private String name;
    /**
     * is_current is a boxed Integer that starts at 0, but set_current accepts null, so
     * is_current() can return null and unboxing that result would throw.
     */
    private Integer is_current = 0;

    public final String getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer is_current() {
        return this.is_current;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void set_current(Integer is_current) {
        this.is_current = is_current;
    }
}
