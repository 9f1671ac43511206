package com.netease.nrtc.net;

/**
 * What the server reports about a joining user.
 */
public final class user_info {
    public int net_version;
    public int join_type;

    @Override
    public String toString() {
        return "user_info{net_version:" + net_version + ", join_type:" + join_type + "}";
    }
}
