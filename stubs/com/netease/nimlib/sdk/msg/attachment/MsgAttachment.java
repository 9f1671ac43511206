// Stand-in for NetEase NIM's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (the IM SDK is
// not served): the payload of a custom or notification message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
