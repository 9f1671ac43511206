/*
 * Base for file parameters: they have no query-string form, and their MIME type is guessed from
 * the file name, falling back to application/octet-stream.
 */
package com.gartarex.ksbk.baseprojectlib.http.params;

import java.net.URLConnection;

public abstract class FileParam extends Param {

    @Override
    public String toQueryString() {
        return null;
    }

    protected String getMimeType(String path) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        return contentType == null ? "application/octet-stream" : contentType;
    }
}
