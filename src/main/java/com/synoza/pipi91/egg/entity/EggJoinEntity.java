/*
 * Mutable data holder made only of int fields, each with a plain getter and setter and no
 * validation.
 */
package com.synoza.pipi91.egg.entity;

public class EggJoinEntity {
    /**
     * Every field is a primitive int, so an instance whose setters never ran reads 0 for all six,
     * and callers cannot tell that apart from a real 0.
     */
    private int change_ttl;
    private int egg_price;
    private int egg_status;
    private int has_num;
    private int schedule;
    private int status;

    public int getChange_ttl() {
        return change_ttl;
    }

    public int getEgg_price() {
        return egg_price;
    }

    public int getEgg_status() {
        return egg_status;
    }

    public int getHas_num() {
        return has_num;
    }

    public int getSchedule() {
        return schedule;
    }

    public int getStatus() {
        return status;
    }

    public void setChange_ttl(int change_ttl) {
        this.change_ttl = change_ttl;
    }

    public void setEgg_price(int egg_price) {
        this.egg_price = egg_price;
    }

    public void setEgg_status(int egg_status) {
        this.egg_status = egg_status;
    }

    public void setHas_num(int has_num) {
        this.has_num = has_num;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
