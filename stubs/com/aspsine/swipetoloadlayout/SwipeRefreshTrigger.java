// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeRefreshTrigger), which the registry does not
// serve (JitPack only): a header view told that refreshing has started.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
