package com.gartarex.ksbk.baseprojectlib.manager.presenter;

import android.app.Activity;

/**
 * Follows the pause and resume of one activity and keeps the arguments its PresenterProvider gave
 * on the last resume.
 */
public class ActivityPresenter {

    private final Activity activity;
    private Object args;
    private boolean resumed;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Object args) {
        this.args = args;
        this.resumed = true;
    }

    public void onPause() {
        this.resumed = false;
    }
}
