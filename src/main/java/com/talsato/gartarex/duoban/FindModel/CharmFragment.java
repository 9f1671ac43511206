/*
 * Wraps two ranking pages in a ViewPager linked to a TabLayout. The pager adapter is built with
 * type 2 and the room id from the arguments, with null replaced by an empty string.
 * setupWithViewPager takes the tab titles from the adapter's getPageTitle. Views are bound when
 * the view is created and unbound when it is destroyed.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;

public class CharmFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private int type;
    private String roomId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_billboard, null);
        unbinder = ButterKnife.bind(this, v);
        roomId = getArguments().getString("roomId");
        type = getArguments().getInt("type");
        // The child fragment manager makes the two ranking pages belong to this fragment rather
        // than to the activity.
        viewpager.setAdapter(new BillboardFragmentAdapter(getChildFragmentManager(), 2,roomId != null ? roomId : ""));
        tabLayout.setupWithViewPager(viewpager);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab layout and pager fields once the view is gone.
        unbinder.unbind();
    }
}
