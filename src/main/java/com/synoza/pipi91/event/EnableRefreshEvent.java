/*
 * Event carrying one boolean; the constructor argument always replaces the field's default of
 * true.
 */
package com.synoza.pipi91.event;

public class EnableRefreshEvent {
    public boolean canFresh = true;

    public EnableRefreshEvent(boolean canFresh) {
        this.canFresh = canFresh;
    }
}
