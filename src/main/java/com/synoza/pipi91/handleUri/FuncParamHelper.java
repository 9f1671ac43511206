package com.synoza.pipi91.handleUri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of a decoded deep-link payload, a JSON object.
 */
public class FuncParamHelper {

    /**
     * The string value of key in the JSON object json, or null when json is not an object or has
     * no such key.
     */
    public static String getStrValueByKey(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
