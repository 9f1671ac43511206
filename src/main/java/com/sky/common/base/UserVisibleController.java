/*
 * Receives the host fragment's lifecycle and setUserVisibleHint calls and answers through the
 * UserVisibilityHost callbacks: the plain super call, the waiting flag and the visibility event. A
 * hint that arrives while the parent is hidden is pushed back to false and parked; when this
 * fragment's hint turns true, setUserVisibleHint walks its child fragments and shows the parked
 * ones, and when it turns false it hides the visible ones and parks them.
 */
package com.sky.common.base;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Works out whether a fragment is really shown to the user: its own visible hint (set by a
 * ViewPager), its resumed state and, for a nested fragment, its parent's hint. A nested page whose
 * parent is hidden waits (waiting show) and is shown when the parent is.
 */
public class UserVisibleController {

    private final Fragment fragment;
    private final UserVisibilityHost host;
    private boolean waitingShow;

    public UserVisibleController(Fragment fragment, UserVisibilityHost host) {
        this.fragment = fragment;
        this.host = host;
    }

    public void onActivityCreated() {
        // A page marked visible before its parent was shown is parked with its hint reset to
        // false.
        if (fragment.getUserVisibleHint() && parentHidden()) {
            host.setWaitingShowToUser(true);
            host.callSuperSetUserVisibleHint(false);
        }
    }

    public void onResume() {
        // Only a fragment whose hint is true reports, with true as the second argument to mark the
        // call as coming from resume or pause.
        if (fragment.getUserVisibleHint()) {
            host.onVisibleToUserChanged(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            host.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && parentHidden()) {
            host.setWaitingShowToUser(true);
            host.callSuperSetUserVisibleHint(false);
            return;
        }
        // Before resume no event is sent here; onResume sends it later if the hint is still true.
        if (fragment.isResumed()) {
            host.onVisibleToUserChanged(isVisibleToUser, false);
        }
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        if (children == null) {
            return;
        }
        for (Fragment child : children) {
            // Only children implementing UserVisibilityHost take part; parking a hidden child lets
            // it come back when this fragment is shown again.
            if (!(child instanceof UserVisibilityHost)) {
                continue;
            }
            UserVisibilityHost childHost = (UserVisibilityHost) child;
            if (isVisibleToUser && childHost.isWaitingShowToUser()) {
                childHost.setWaitingShowToUser(false);
                child.setUserVisibleHint(true);
            } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                child.setUserVisibleHint(false);
                childHost.setWaitingShowToUser(true);
            }
        }
    }

    public boolean checkVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint() && !parentHidden();
    }

    public boolean isWaitingShow() {
        return waitingShow;
    }

    public void setWaitingShow(boolean waitingShow) {
        this.waitingShow = waitingShow;
    }

    /**
     * Only the direct parent's hint is checked; a fragment with no parent is never held back.
     */
    private boolean parentHidden() {
        Fragment parent = fragment.getParentFragment();
        return parent != null && !parent.getUserVisibleHint();
    }

    public interface UserVisibilityHost {
        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        boolean isWaitingShowToUser();

        void setWaitingShowToUser(boolean waitingShowToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }
}
