/*
 * Shows one room-list page per RoomSort in a lazily loading pager with matching tabs. The adapter
 * is built from sortList once, in onCreateView, so the host must call setSortList before the view
 * is created. Without that call the pager gets the default empty list and shows no pages.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ViewPager.LazyViewPager;
import com.talsato.gartarex.duoban.javaBean.RoomSort;

import java.util.ArrayList;

/**
 * Room lists by sort: one RoomListFragment page per RoomSort under a TabLayout. The host hands the
 * sorts in through setSortList before the view is created.
 */
public class RoomSortFragment extends Fragment {
    TabLayout tabLayout;
    LazyViewPager viewpager;
    Unbinder unbinder;
    private ArrayList<RoomSort> sortList = new ArrayList<>();

    public void setSortList(ArrayList<RoomSort> sortList) {
        // Keeps the caller's list reference as it is, without copying it.
        this.sortList = sortList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_room_sort, container, false);
        // Binds this fragment to the inflated layout; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        viewpager.setAdapter(new RoomSortFragmentAdapter(getChildFragmentManager(), sortList));
        tabLayout.setupWithViewPager(viewpager);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the fragment does not keep views after
        // they are destroyed.
        unbinder.unbind();
    }
}
