/*
 * Supplies the two pages of a ranking pager. Each page is a new BillboardFragment whose arguments
 * hold its page index as "position", plus the type and room id given to this adapter.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BillboardFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by page position, so only 0 and 1 are valid, in line with getCount returning 2.
     */
    private String[] titles = {"周榜", "总榜"};
    private int type;
    private String roomId;
    public BillboardFragmentAdapter(FragmentManager fm,int type,String roomId) {
        super(fm);
        this.type=type;
        this.roomId=roomId;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        BillboardFragment fragment = new BillboardFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        bundle.putInt("type",type);
        bundle.putString("roomId",roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
