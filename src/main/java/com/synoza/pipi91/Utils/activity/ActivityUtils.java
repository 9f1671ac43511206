package com.synoza.pipi91.Utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class ActivityUtils {

    /**
     * True when the activity is gone or on its way out, so no dialog or view should be shown on it.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Starts the target activity from the given one, with the extras of the params.
     */
    public static void jump(ActivityJumpParams params) {
        Intent intent = new Intent(params.activity, params.target);
        if (params.extras != null) {
            intent.putExtras(params.extras);
        }
        params.activity.startActivity(intent);
    }

    public static class ActivityJumpParams {
        private final Activity activity;
        private final Class<?> target;
        private final Bundle extras;

        private ActivityJumpParams(Activity activity, Class<?> target, Bundle extras) {
            this.activity = activity;
            this.target = target;
            this.extras = extras;
        }

        public static ActivityJumpParams build(Activity activity, Class<?> target) {
            return new ActivityJumpParams(activity, target, null);
        }

        public static ActivityJumpParams build(Activity activity, Class<?> target, Bundle extras) {
            return new ActivityJumpParams(activity, target, extras);
        }
    }
}
