// Stand-in for NetEase NIM's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (the IM SDK is
// not served).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team,
    ChatRoom
}
