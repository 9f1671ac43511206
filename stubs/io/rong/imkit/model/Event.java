// Stand-in for RongCloud IMKit's io.rong.imkit.model.Event (the IM SDK is not served): the event
// classes the app posts on its event bus.
package io.rong.imkit.model;

public class Event {

    /** Posted by the app once the IM connection is up. */
    public static class ConnectEvent {
    }
}
