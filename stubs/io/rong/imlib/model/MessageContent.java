// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (the IM SDK is not served):
// base of every message type; the in-process IM stand-in moves contents as encode() bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
