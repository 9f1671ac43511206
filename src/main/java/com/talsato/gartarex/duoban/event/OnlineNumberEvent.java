package com.talsato.gartarex.duoban.event;

/**
 * Posted on the EventBus when the online count of the current room changes; the new count is in
 * the room itself.
 */
public class OnlineNumberEvent {
}
