package com.gartarex.ksbk.baseprojectlib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key-value store of the app over one SharedPreferences file. Strings, booleans, ints, longs and
 * floats are kept under their own preference type, so getPreferences().getInt(key, ..) reads back
 * what put(key, anInt) wrote; any other object is kept as its Gson JSON.
 */
public class LocalCache {

    private static final String PREFS_NAME = "local_cache";

    private static LocalCache instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private LocalCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static LocalCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalCache.class) {
                if (instance == null) {
                    instance = new LocalCache(context);
                }
            }
        }
        return instance;
    }

    public static LocalCache get(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getPrefs() {
        return preferences;
    }

    public LocalCache put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
        return this;
    }

    public LocalCache write(String key, Object value) {
        return put(key, value);
    }

    public LocalCache putString(String key, String value) {
        return put(key, value);
    }

    /**
     * A missing key reads as "", false or 0 for the plain types and as null for other classes.
     * A key kept under another preference type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        Object value;
        if (type == String.class) {
            value = preferences.getString(key, "");
        } else if (type == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (type == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            value = preferences.getFloat(key, 0f);
        } else {
            String json = preferences.getString(key, null);
            value = json == null ? null : gson.fromJson(json, type);
        }
        return (T) value;
    }

    public <T> T read(String key, Class<T> type) {
        return get(key, type);
    }

    /**
     * Null when the key was never written.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
