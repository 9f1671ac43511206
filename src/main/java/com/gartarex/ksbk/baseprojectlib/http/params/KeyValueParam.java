/*
 * Text form parameter; int values are stored as their decimal string.
 */
package com.gartarex.ksbk.baseprojectlib.http.params;

import com.squareup.okhttp.MultipartBuilder;

public class KeyValueParam extends Param {
    String key;
    String value;


    public KeyValueParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValueParam(String key, int value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    @Override
    public String toQueryString() {
        // Always ends with "&", which getWithParams trims from the last param. A null value is
        // sent as "key=" with nothing after it.
        return key + "=" + (value == null ? "" : value) + "&";
    }

    @Override
    public void addTo(MultipartBuilder body) {
        body.addFormDataPart(key, value == null ? "" : value);
    }

    @Override
    public String toString() {
        return key + " = " + value;
    }
}
