/*
 * Empty marker event: its type alone is the signal, and it carries no data.
 */
package com.synoza.pipi91.egg.event;

public class ShowEggDialogEvent {

    public ShowEggDialogEvent() {
    }
}
