/*
 * Fixes the start-up order for activities built on it: after the superclass set-up it inflates
 * getLayoutId, then calls setupActionBar, onRoomClosed, initViews, initListeners, initOptions and
 * initLoad in turn. onCreate does not call initExtra.
 */
package com.talsato.gartarex.duoban.Base;

import android.os.Bundle;

public abstract class BaseModelActivity extends ModelToolbarActivity {
    protected abstract int getLayoutId();

    protected void initViews() {

    }

    protected abstract void onRoomClosed();

    protected abstract void initListeners();

    protected void initLoad() {

    }


    protected void initOptions() {

    }

    protected void initExtra() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first, so portrait lock, float window and status bar are
        // ready before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupActionBar();
        onRoomClosed();
        initViews();
        initListeners();
        initOptions();
        initLoad();
    }

}
