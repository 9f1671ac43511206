package com.gartarex.ksbk.baseprojectlib.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the running activities in the order they were created (BaseActivity registers each one in
 * onCreate and unregisters it in onDestroy). The last one registered is the current, top activity.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final LinkedList<Activity> activities = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    private ActivityManager() {
    }

    public synchronized void register(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity registered last and still running, or null when there is none.
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * Finishes, after delayMillis, every activity running now. Activities started in the meantime
     * (such as the screen the caller opens next) stay.
     */
    public void finishAllActivities(long delayMillis) {
        final List<Activity> toFinish;
        synchronized (this) {
            toFinish = new ArrayList<>(activities);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : toFinish) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }, delayMillis);
    }

    public void finishAll(long delayMillis) {
        finishAllActivities(delayMillis);
    }

    /**
     * Finishes the count activities on top of the stack.
     */
    public synchronized void finishActivities(int count) {
        for (int i = 0; i < count && !activities.isEmpty(); i++) {
            Activity activity = activities.removeLast();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
