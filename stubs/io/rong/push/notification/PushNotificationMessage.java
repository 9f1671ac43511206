// Stand-in for RongCloud Push's io.rong.push.notification.PushNotificationMessage (the push SDK is
// not served): what a push carries to the app's PushMessageReceiver.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only these eight strings are kept and parcelled. The public class also carries fields such as a
 * push id and sender name, which this stub has no fields for.
 */
public class PushNotificationMessage implements Parcelable {

    private String conversationType;
    private String targetId;
    private String targetUserName;
    private String senderId;
    private String objectName;
    private String pushTitle;
    private String pushContent;
    private String pushData;

    public PushNotificationMessage() {
    }

    /**
     * The conversation type comes back as a plain String here, whereas the public class returns a
     * RongPushClient.ConversationType value.
     */
    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType);
        dest.writeString(targetId);
        dest.writeString(targetUserName);
        dest.writeString(senderId);
        dest.writeString(objectName);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(pushData);
    }

    public static final Parcelable.Creator<PushNotificationMessage> CREATOR = new Parcelable.Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            PushNotificationMessage message = new PushNotificationMessage();
            message.conversationType = in.readString();
            message.targetId = in.readString();
            message.targetUserName = in.readString();
            message.senderId = in.readString();
            message.objectName = in.readString();
            message.pushTitle = in.readString();
            message.pushContent = in.readString();
            message.pushData = in.readString();
            return message;
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
