/*
 * Tabbed host activity: subclasses supply fragments through setupFragments, and all of them are
 * added to one container and switched by hiding and showing, while a bottom TabLayout gets one tab
 * per fragment. onCreate runs initFragments before addTabs, because the tab count comes from the
 * fragment list. Each fragment is tagged with its index as a string, which lets a recreated
 * activity find the restored instances again.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.R;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends BaseActivity {
    LinearLayout bottomLayout;
    TabLayout tabLayout;
    List<Fragment> fragments=new ArrayList<>();
    int currentPage=0;

    /**
     * On a fresh start every fragment is added hidden and only index 0 is shown, committed at once
     * so they all exist before the tabs are built; on recreation the fragment manager has already
     * restored them.
     */
    private void initFragments(Bundle savedInstanceState){
        if (savedInstanceState==null){
            setupFragments(fragments);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i=0;i<fragments.size() ; i++ ){
                ft.add(R.id.framelayout,fragments.get(i),String.valueOf(i)).hide(fragments.get(i));
            }
            if (fragments.size()!=0)
            ft.show(fragments.get(0));
            ft.commitNow();
        }else{
            // setupFragments still runs to size the list, and each new entry is then swapped for
            // the restored fragment tagged "0", "1" and so on, so the list must be built in the
            // same order every time.
            setupFragments(fragments);
            for (int i=0;i<fragments.size() ; i++ ){
                fragments.set(i,getSupportFragmentManager().findFragmentByTag(String.valueOf(i)));
            }
        }
    }

    /**
     * Does nothing when canSelectTab vetoes the position; otherwise hides every visible fragment
     * and shows the chosen one, but only if it is added. currentPage is updated even when it is
     * not added.
     */
    private synchronized void selectFragment(int position){
        if(!canSelectTab(position))
            return ;
        Fragment showFragment=fragments.get(position);
        if(showFragment.isAdded()){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for(Fragment f : fragments){
                if(f.isVisible())
                    ft.hide(f);
            }
            ft.show(showFragment).commit();
        }
        currentPage = position;
    }
    protected void setupFragments(List<Fragment> fragments){

    }

    protected boolean canSelectTab(int position){
        return true;
    }

    protected TabLayout.Tab createTab(int i,TabLayout tabLayout){
        View convertView=LayoutInflater.from(context).inflate(R.layout.default_tab_item,null);
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(convertView);
        return tab;
    }

    protected TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The custom tab view must hold a TextView with id android.R.id.text1, or the call
            // below fails on null.
            TextView textView= (TextView) tab.getCustomView().findViewById(android.R.id.text1);
            // Reapplying the TabLayout's colour state list lets the text pick the selected or
            // unselected colour for the tab's current state.
            textView.setTextColor(tabLayout.getTabTextColors());
            selectFragment(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView textView= (TextView) tab.getCustomView().findViewById(android.R.id.text1);
            textView.setTextColor(tabLayout.getTabTextColors());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

            // Reselecting the current page is ignored, but a different position still switches,
            // which covers a tab whose earlier selection canSelectTab vetoed.
            if (tab.getPosition()!=currentPage)
            selectFragment(tab.getPosition());
        }
    };

    // Tabs always go to the activity's own TabLayout; the argument is not used.
    protected boolean addTabs(TabLayout tabLayout) {
        this.tabLayout.addOnTabSelectedListener(tabSelectedListener);
        for (int i=0;i<fragments.size();i++){
            // Only the first tab is added as selected, matching fragment 0 being the one shown.
            this.tabLayout.addTab(createTab(i,this.tabLayout),i==0);
        }
        return true;
    }

    public void selectTab(int index) {

        tabLayout.getTabAt(index).select();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_fragment);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        initFragments(savedInstanceState);
        if (addTabs(tabLayout)) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // An optional "page" extra opens another tab at start; it must be a valid tab index, as
        // getTabAt returns null otherwise.
        int page = getIntent().getIntExtra("page", -1);

        if(page!=-1)
            selectTab(page);
    }
}
