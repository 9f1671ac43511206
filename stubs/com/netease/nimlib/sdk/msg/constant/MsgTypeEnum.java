// Stand-in for NetEase NIM's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (the IM SDK is not
// served): the kinds of NIM message the app tells apart.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    notification,
    custom
}
