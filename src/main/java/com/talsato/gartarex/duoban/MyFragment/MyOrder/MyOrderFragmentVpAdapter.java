/*
 * Supplies exactly six tabs. Each page is a new MyOrderFragment whose "position" argument is its
 * index. getPageTitle indexes titles directly, so getCount must not exceed that array's length.
 */
package com.talsato.gartarex.duoban.MyFragment.MyOrder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyOrderFragmentVpAdapter extends FragmentPagerAdapter {
    private String[] titles={"全部","待接单","待确认","待评价","退款","已完成"};
    public MyOrderFragmentVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles[position];
    }
}
