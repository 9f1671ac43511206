package com.gartarex.ksbk.baseprojectlib.http.params;

import com.d.a.u;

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
        return key + "=" + (value == null ? "" : value) + "&";
    }

    @Override
    public void addTo(u body) {
        body.a(key, value == null ? "" : value);
    }

    @Override
    public String toString() {
        return key + " = " + value;
    }
}
