/*
 * Fragment that inflates the shared toolbar frame, makes its Toolbar the host activity's support
 * action bar, and lets subclasses add their views to the frame's content area through
 * initContentView. It turns on its options menu only to clear it.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.R;

public class ToolbarFragment extends Fragment {
    Toolbar toolbar;
    TextView titleView;

    /**
     * 添加除了toolbar之外的其他控件
     * @param layoutInflater
     * @param contentView
     */
    protected void initContentView(LayoutInflater layoutInflater,ViewGroup contentView){

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clears every menu item, including those the host activity added, while this fragment takes
      // part in the menu.
      menu.clear();
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseLayout= inflater.inflate(R.layout.base_layout,container,false);
        toolbar = (Toolbar) baseLayout.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        titleView=(TextView) baseLayout.findViewById(R.id.toobar_title);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        this.setHasOptionsMenu(true);
        initContentView(inflater,(ViewGroup) baseLayout.findViewById(R.id.base_content));
        return baseLayout;
    }
}
