// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// set for a forced update; told when the user closes the update dialog without updating.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
