/*
 * Base activity that keeps a context reference and registers each instance with the
 * ActivityManager singleton between onCreate and onDestroy. Only when the subclass implements
 * PresenterProvider does it drive an ActivityPresenter through pause and resume.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gartarex.ksbk.baseprojectlib.manager.ActivityManager;
import com.gartarex.ksbk.baseprojectlib.manager.presenter.ActivityPresenter;
import com.gartarex.ksbk.baseprojectlib.manager.presenter.PresenterProvider;

public class BaseActivity extends AppCompatActivity {

    protected Context context;
    ActivityPresenter presenter;
    ActivityHelper helper = new ActivityHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        ActivityManager.getInstance().register(this);
        // The presenter exists only for PresenterProvider subclasses, and onPause and onResume
        // repeat the same check, so a null presenter is never touched.
        if (this instanceof PresenterProvider) {
            presenter = new ActivityPresenter(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this instanceof PresenterProvider) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof PresenterProvider) {
            // The provider's arguments are read again on every resume rather than kept from
            // creation.
            presenter.onResume(((PresenterProvider) this).getArgs());
        }
    }
}
