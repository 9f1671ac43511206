// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// told how the download of the new APK goes.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
