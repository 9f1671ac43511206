// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// the headers sent with the version check request.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
