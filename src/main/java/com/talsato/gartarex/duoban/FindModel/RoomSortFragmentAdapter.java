/*
 * Supplies one RoomListFragment per tab page. Each fragment gets the sort id of the RoomSort at
 * that position, stored under the "select_tag" argument. When no sort list is given, it falls back
 * to the five fixed titles and gives each fragment an empty Bundle.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.UI.ViewPager.LazyFragmentPagerAdapter;
import com.talsato.gartarex.duoban.javaBean.RoomSort;

import java.util.ArrayList;
import java.util.List;

public class RoomSortFragmentAdapter extends LazyFragmentPagerAdapter {
    /**
     * Used for titles and page count only when sortList is null.
     */
    private String[] titles = new String[]{"推荐", "娱乐", "派单", "K歌", "交友"};
    private List<RoomSort> sortList;

    public RoomSortFragmentAdapter(FragmentManager fm, ArrayList<RoomSort> list) {
        super(fm);
        this.sortList = list;
    }

    public Fragment createFragment(ViewGroup container, int position) {
        RoomListFragment fragment = new RoomListFragment();
        Bundle data = new Bundle();
        if (sortList != null) {
            // The position indexes sortList directly; getCount keeps it below sortList.size().
            data.putString("select_tag", sortList.get(position).getSort_id());
        }
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives 5 pages. An empty non-null list gives 0 pages.
        return sortList != null ? sortList.size() : titles.length;
    }

    @Override
    public Object getItem(ViewGroup container, int position) {
        return createFragment(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sortList != null ? sortList.get(position).getTitle() : titles[position];
    }

}
