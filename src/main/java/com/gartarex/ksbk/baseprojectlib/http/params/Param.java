package com.gartarex.ksbk.baseprojectlib.http.params;

import com.d.a.u;

public abstract class Param {
    public abstract String toQueryString();
    abstract public void addTo(u body);
}
