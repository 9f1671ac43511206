/*
 * Getters-only id and title; nothing in the class sets either field.
 */
package com.talsato.gartarex.duoban.javaBean;

public class AbilityLevel {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
