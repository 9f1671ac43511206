// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// the parameters sent with the version check request.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
