/*
 * Hosts the seller's order list as six swipeable tabs. Each tab is a MyOrderFragment supplied by
 * MyOrderFragmentVpAdapter. The TabLayout is linked to the ViewPager and given custom tab views,
 * and a listener colours the selected tab's text black and the others gray.
 */
package com.talsato.gartarex.duoban.MyFragment.MyOrder;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class MyOrderActivity extends ModelToolbarActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_fragment_lay);
        setupActionBar();
        setTitle("出售订单");

        viewPager=(ViewPager)findViewById(R.id.orderFragment_vp);
        viewPager.setAdapter(new MyOrderFragmentVpAdapter(getSupportFragmentManager()));

        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);


        // This loop must run after setupWithViewPager, because that call creates the tabs from the
        // adapter's page titles. The custom layout's android.R.id.text1 view is the one the
        // listener below recolours.
        for(int i=0;i<tabLayout.getTabCount();i++)
        {
            tabLayout.getTabAt(i).setCustomView(R.layout.item_text);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title=(TextView)tab.getCustomView().findViewById(android.R.id.text1);
                title.setTextColor(getResources().getColor(R.color.text_black));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title=(TextView)tab.getCustomView().findViewById(android.R.id.text1);
                title.setTextColor(getResources().getColor(R.color.personInfoGray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This runs after the listener is registered, so any selection event it fires is handled
        // by the colouring callbacks.
        tabLayout.getTabAt(0).select();
    }
}
