/*
 * Supplies the six order-list pages and their tab titles. Each page is a new NewBaseOrderFragment
 * that is given its index as the "position" argument. That fragment turns the index into the order
 * status it requests.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderFragmentVpAdapter extends FragmentPagerAdapter{
    /**
     * Index order must match getCount; getPageTitle reads this array directly, so a count above
     * six would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles=new String[]{"全部","待支付","待接单","待确认","待评价","退款"};
    public OrderFragmentVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=new NewBaseOrderFragment();
        Bundle bundle=new Bundle();
        // NewBaseOrderFragment reads this value and requests status position+1.
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
