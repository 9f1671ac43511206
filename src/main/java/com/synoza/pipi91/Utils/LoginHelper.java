/*
 * Static accessors for the signed-in user's state, each resolved through the application-wide
 * context: the login flag comes from LocalCache preferences (false when absent), the id from
 * CommonUtils, and the avatar, name and VIP fields from SpUtils with empty or zero defaults.
 */
package com.synoza.pipi91.Utils;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

public class LoginHelper {
    public static boolean isLogin() {
        return LocalCache.getInstance(MyApplication.application).getPreferences().getBoolean("isLogin", false);
    }

    public static String getUid() {
        return CommonUtils.getUserId(MyApplication.application);
    }

    public static int getUidInt() {
        int uid = 0;
        try {
            // Any parse failure yields 0, such as an empty, non-numeric or out-of-range id like
            // "abc" or "99999999999", so callers cannot tell a failed parse from a real id of 0.
            uid= Integer.parseInt(CommonUtils.getUserId(MyApplication.application));
        } catch (Exception e) {
            uid= 0;
        }
        return uid;
    }

    public static String getUserImg() {
        return SpUtils.getString("share_headImg", "");
    }

    public static String getUserName() {
        return SpUtils.getString("share_name", "");
    }

    public static int getUserVip() {
        return SpUtils.getInt("share_vip", 0);
    }

    public static int getUserIsVip() {
        return SpUtils.getInt("share_isVip", 0);
    }
}
