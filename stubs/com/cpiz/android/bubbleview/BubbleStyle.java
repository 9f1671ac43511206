// Stand-in for BubbleView (com.cpiz.android.bubbleview.BubbleStyle), which the registry does not
// serve: the side of a bubble its arrow sticks out of.
package com.cpiz.android.bubbleview;

public interface BubbleStyle {

    enum ArrowDirection {
        None, Left, Up, Right, Down
    }
}
