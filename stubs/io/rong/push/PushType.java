// Stand-in for RongCloud Push's io.rong.push.PushType (the push SDK is not served): the channel a
// push came through; the in-process IM stand-in has only its own.
package io.rong.push;

public enum PushType {
    RONG("RONG");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static PushType getType(String name) {
        for (PushType type : values()) {
            if (type.name.equals(name)) return type;
        }
        return RONG;
    }
}
