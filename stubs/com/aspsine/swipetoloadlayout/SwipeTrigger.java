// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeTrigger), which the registry
// does not serve (JitPack only): the steps a header or footer view goes through while dragged.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {

    /** A drag starts from rest. */
    void onPrepare();

    /** The view moved; y is the distance pulled out, isComplete is true while it springs back. */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** Pulled past the point where letting go starts the refresh or load. */
    void onRelease();

    /** The refresh or load has finished. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
