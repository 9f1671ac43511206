// Stand-in for NetEase NIM's com.netease.nimlib.sdk.msg.constant.NotificationType (the IM SDK is
// not served): the chat-room events the app reacts to.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomRoomMuted,
    ChatRoomRoomDeMuted,
    ChatRoomInfoUpdated
}
