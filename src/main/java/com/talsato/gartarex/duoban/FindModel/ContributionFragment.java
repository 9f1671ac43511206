/*
 * Builds the contribution ranking screen: it inflates tabs over a pager, gives the pager a
 * BillboardFragmentAdapter for ranking type 1 and the room id, and ties the tabs to the pager's
 * pages and titles.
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

import com.talsato.gartarex.duoban.R;

/**
 * The contribution ranking: weekly and overall BillboardFragment pages of type 1 under a
 * TabLayout, for the room in the "roomId" argument ("" for all rooms).
 */
public class ContributionFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewpager;
    private String roomId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_billboard, container, false);
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        viewpager = (ViewPager) v.findViewById(R.id.viewpager);
        // Missing arguments or a missing key give null, which the adapter call below turns into an
        // empty string.
        roomId = getArguments() != null ? getArguments().getString("roomId") : null;
        // Uses the child fragment manager because the pages live inside this fragment and must
        // follow its lifecycle.
        viewpager.setAdapter(new BillboardFragmentAdapter(getChildFragmentManager(), 1, roomId != null ? roomId : ""));
        tabLayout.setupWithViewPager(viewpager);
        return v;
    }
}
