/*
 * Parses JSON with a fresh createGson instance per call, so null strings become empty;
 * fromJsonList yields an ArrayList of the given element class.
 */
package com.talsato.gartarex.duoban.Utils;

import java.util.List;

public class JsonParser {

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        return GsonUtils.createGson().fromJson(json, classOfT);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> elementClass) {
        ListParameterizedType type = new ListParameterizedType(elementClass);
        return GsonUtils.createGson().<List<T>>fromJson(json, type);
    }
}
