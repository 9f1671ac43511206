// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger), which the registry does not
// serve (JitPack only): a footer view told that loading has started.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
