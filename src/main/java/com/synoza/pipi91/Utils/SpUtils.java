/*
 * Thin static readers for a string or int stored in the LocalCache preferences of the application
 * context, returning the caller's default when the key is missing.
 */
package com.synoza.pipi91.Utils;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.MyApplication;

public class SpUtils {
    public static String  getString(String key, String defValue){
     return    LocalCache.getInstance(MyApplication.application).getPreferences().getString(key, defValue);
    }
    public static int  getInt(String key, int defValue){
        return    LocalCache.getInstance(MyApplication.application).getPreferences().getInt(key, defValue);
    }
}
