// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// what the update dialog shows (title, content, download URL), plus a Bundle for the app's own data.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {

    String title = "";
    String content = "";
    String downloadUrl;
    private final Bundle versionBundle = new Bundle();

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public Bundle getVersionBundle() {
        return versionBundle;
    }
}
