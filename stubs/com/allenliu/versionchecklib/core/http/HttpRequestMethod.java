// Stand-in for the version-check library (com.allenliu.versionchecklib), which the registry does not serve:
// how the version check request is sent (GET with a query, POST with a form body).
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
