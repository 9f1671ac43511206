package com.gartarex.ksbk.baseprojectlib.http.params;

import com.d.a.t;
import com.d.a.u;
import com.d.a.y;



public class ByteArrayParam extends FileParam {

    String key;
    byte[] data;
    String fileName;

    public ByteArrayParam(String key, byte[] value) {
        this.key = key;
        this.data = value;
    }

    @Override
    public void addTo(u body) {
        if (fileName == null) {
            body.a(key, "name.png", y.a(t.a("image/png"), data));
        } else {
            body.a(key, fileName, y.a(t.a(getMimeType(fileName)), data));
        }
    }

    @Override
    public String toString() {
        return key + " = [byte]" + (fileName == null ? "" : fileName + " : " + data.length);
    }
}
