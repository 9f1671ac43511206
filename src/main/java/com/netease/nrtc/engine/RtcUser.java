/*
 * Plain holder for one peer's uid, network version and join type.
 */
package com.netease.nrtc.engine;

final class RtcUser {
    long uid;
    int netVersion;
    int joinType;
}
