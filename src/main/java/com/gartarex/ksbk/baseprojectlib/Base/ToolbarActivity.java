/*
 * Activity base that wraps each layout in a shared frame with a Toolbar and a separate title
 * TextView, and installs that toolbar as the support action bar. setContentView is redirected so
 * ordinary layout calls get the toolbar by default, while setLayout with false falls back to the
 * plain layout. The home button finishes the activity.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.AppConfig;
import com.gartarex.ksbk.baseprojectlib.R;

public class ToolbarActivity extends BaseActivity {
    Toolbar toolbar;
    LinearLayout baseLayout;
    TextView titleView;

    private ViewGroup.LayoutParams contentParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);



    protected void setNavigationIconRes(@DrawableRes int resId){
        toolbar.setNavigationIcon(resId);
    }

    public void setLayout(@LayoutRes int layoutResID,boolean withToolbar){
        if(withToolbar) {
                // The content layout is placed inside the frame's base_content at full width and
                // height, and the whole frame becomes the window's content.
                baseLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_layout, null, false);
                toolbar = (Toolbar) baseLayout.findViewById(R.id.toolbar);
                // An empty toolbar title keeps the action bar from drawing its own text, so only
                // titleView shows the title.
                toolbar.setTitle("");
                titleView=(TextView) baseLayout.findViewById(R.id.toobar_title);
                setSupportActionBar(toolbar);
                ViewGroup layout = (ViewGroup) baseLayout.findViewById(R.id.base_content);
                layout.addView(getLayoutInflater().inflate(layoutResID, null), contentParams);
                super.setContentView(baseLayout);
        }else{
            // super is needed here because this class's setContentView(int) always adds the
            // toolbar, so calling it would never give the plain layout.
            super.setContentView(layoutResID);
        }
    }



    public void setContentLayout(@LayoutRes int layoutResID, boolean withToolbar) {
        setLayout(layoutResID, withToolbar);
    }

    /**
     * Shows the toolbar's back button; call it after the content was set with a toolbar.
     */
    protected void initToolbar() {
        setupActionBar();
    }

    /**
     * Needs a support action bar, which exists only after a layout was set with a toolbar;
     * otherwise getSupportActionBar returns null.
     */
    protected void setupActionBar(){
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    protected Toolbar getToolbar(){
        return toolbar;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before any setContentView, since window features must be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        this.setLayout(layoutResID,true);
    }


    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView exists only after setLayout with a toolbar. The colour comes from
        // AppConfig.titleColor, whose default -1 is opaque white.
        titleView.setText(title);
        titleView.setTextColor(AppConfig.titleColor);
    }
}
