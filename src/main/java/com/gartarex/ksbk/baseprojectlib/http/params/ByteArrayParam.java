/*
 * Form parameter that sends a byte array as a multipart file part. Without a file name it is sent
 * as "name.png" with type image/png; with a file name, the MIME type is guessed from that name.
 */
package com.gartarex.ksbk.baseprojectlib.http.params;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;



public class ByteArrayParam extends FileParam {

    String key;
    byte[] data;
    String fileName;

    public ByteArrayParam(String key, byte[] value) {
        this.key = key;
        this.data = value;
    }

    @Override
    public void addTo(MultipartBuilder body) {
        if (fileName == null) {
            body.addFormDataPart(key, "name.png", RequestBody.create(MediaType.parse("image/png"), data));
        } else {
            body.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse(getMimeType(fileName)), data));
        }
    }

    @Override
    public String toString() {
        // The data length is shown only when a file name is set.
        return key + " = [byte]" + (fileName == null ? "" : fileName + " : " + data.length);
    }
}
