// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// how the download notification looks. The download here is a plain stand-in that posts no
// notification, so these values are only kept.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {

    boolean ringtone;
    int icon;
    String ticker;
    String contentTitle;
    String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
