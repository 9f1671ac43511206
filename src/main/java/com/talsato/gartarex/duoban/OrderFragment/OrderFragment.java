/*
 * Builds the orders screen as a ViewPager with six order-list pages and a TabLayout linked to it.
 * Each tab gets a custom text view. A listener colours the selected tab's text black and the
 * unselected tabs' text gray. The child fragment manager is used because the pages are nested
 * inside this fragment.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

public class OrderFragment extends Fragment{
    TabLayout tabLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params come from whatever container later
        // adds it.
        View view=View.inflate(getContext(), R.layout.order_fragment_lay,null);
        ViewPager viewPager= (ViewPager) view.findViewById(R.id.orderFragment_vp);
        viewPager.setAdapter(new OrderFragmentVpAdapter(getChildFragmentManager()));
        tabLayout= (TabLayout) view.findViewById(R.id.tablayout);
        // setupWithViewPager creates one tab per adapter page, so the loop below covers all six
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i <tabLayout.getTabCount() ; i++) {
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            // The item_text layout must contain a TextView with id android.R.id.text1; the
            // selection listener looks it up on every tab change.
            tab.setCustomView(R.layout.item_text);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView selected = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                selected.setTextColor(getResources().getColor(R.color.text_black));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView selected = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                selected.setTextColor(getResources().getColor(R.color.personInfoGray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is selected after the listener is registered.
        tabLayout.getTabAt(0).select();
        return  view;
    }

}
