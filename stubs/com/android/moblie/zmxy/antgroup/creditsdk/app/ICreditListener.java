// Stand-in for the Zhima credit SDK listener
// (com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener), which is not served.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle result);

    void onError(Bundle result);

    void onCancel();
}
