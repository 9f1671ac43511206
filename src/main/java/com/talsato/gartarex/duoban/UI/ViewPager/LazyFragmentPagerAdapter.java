/*
 * Manages fragment pages through one pending FragmentTransaction, which instantiateItem,
 * addLazyItem and destroyItem open on demand and finishUpdate commits. Fragments are tagged by
 * container id and position, so a page seen before is found in the FragmentManager and re-attached
 * instead of rebuilt. A newly built fragment for a page that is not the pager's current item is
 * parked in lazyItems until setPrimaryItem or addLazyItem adds it. Only the primary fragment has
 * its menu and user-visible hint turned on.
 */
package com.talsato.gartarex.duoban.UI.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pages, like FragmentPagerAdapter, except that a page other than the current one is only
 * created when asked for and added to the FragmentManager when LazyViewPager (or selecting it)
 * brings it in. Fragments stay in the FragmentManager once added and are detached when their page
 * goes away.
 */
public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {
    private final FragmentManager fragmentManager;
    /**
     * Opened by the first change in an update pass and cleared after commit, so each pass commits
     * at most once.
     */
    private FragmentTransaction curTransaction = null;
    private Fragment currentPrimaryItem = null;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * The fragment for position; it must be a Fragment.
     */
    protected abstract Object getItem(ViewGroup container, int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // Fragments are added into the container by its id, and their tags include that id.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = (Fragment) getItem(container, position);
            boolean current = !(container instanceof ViewPager) || ((ViewPager) container).getCurrentItem() == position;
            if (current) {
                curTransaction.add(container.getId(), fragment, name);
            } else {
                // Returned to the pager but not added, so its view stays null and isViewFromObject
                // matches no child until it is added.
                lazyItems.put(position, fragment);
            }
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public Fragment addLazyItem(ViewGroup container, int position) {
        Fragment fragment = lazyItems.get(position);
        if (fragment == null) {
            return null;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
        // Removed from lazyItems so isLazyItem turns false, and a second call returns null instead
        // of adding the fragment twice.
        lazyItems.remove(position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page that was never added only needs dropping from the map; a later instantiateItem
        // builds it anew through getItem.
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
            return;
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the FragmentManager under its tag, so instantiateItem
        // can re-attach it.
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (isLazyItem(position)) {
            // A parked page becomes real as soon as it is the primary item; the add is committed
            // with the rest in finishUpdate.
            addLazyItem(container, position);
        }
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commits synchronously and tolerates running after state has been saved, so the
            // changes take effect before finishUpdate returns.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, int position) {
        // Example: container id 100 and position 2 give "android:switcher:100:2".
        return "android:switcher:" + viewId + ":" + position;
    }
}
