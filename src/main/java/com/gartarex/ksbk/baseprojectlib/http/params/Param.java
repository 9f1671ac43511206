/*
 * Request parameter that can render itself as query text or as a multipart part.
 */
package com.gartarex.ksbk.baseprojectlib.http.params;

import com.squareup.okhttp.MultipartBuilder;

public abstract class Param {
    public abstract String toQueryString();
    abstract public void addTo(MultipartBuilder body);
}
