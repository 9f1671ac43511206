/*
 * Mutable data holder of six fields, each read and written only through its own getter and setter,
 * with no checks and no derived values.
 */
package com.synoza.pipi91.egg.entity;

public class EggGiftEntity {
    /**
     * The int fields start at 0 and the two strings at null until a setter runs; setters accept
     * any value, including negatives and null.
     */
    private int gift_type;
    private int has_num;
    private String image;
    private int schedule;
    private int status;
    private String title;

    public int getGift_type() {
        return gift_type;
    }

    public int getHas_num() {
        return has_num;
    }

    public String getImage() {
        return image;
    }

    public int getSchedule() {
        return schedule;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public void setHas_num(int has_num) {
        this.has_num = has_num;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
