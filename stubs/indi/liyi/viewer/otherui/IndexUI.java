// Stand-in for ImageViewer 3.x (indi.liyi.viewer.otherui.IndexUI), which the registry does not
// serve: an overlay the viewer lays over its pages and tells which page is shown.
package indi.liyi.viewer.otherui;

import android.content.Context;
import android.view.View;

public abstract class IndexUI {

    private View mIndexView;

    /** Makes the overlay view; called once, when the viewer first opens. */
    public abstract View createView(Context context);

    /** The viewer opened on position, of total pages. */
    public abstract void init(int position, int total);

    /** The viewer moved to position, of total pages. */
    public abstract void handleItemChanged(int position, int total);

    public void show() {
        if (mIndexView != null) {
            mIndexView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mIndexView != null) {
            mIndexView.setVisibility(View.GONE);
        }
    }

    public View getIndexView() {
        return mIndexView;
    }

    /** Used by the viewer: creates the overlay view once and keeps it. */
    public View obtainIndexView(Context context) {
        if (mIndexView == null) {
            mIndexView = createView(context);
        }
        return mIndexView;
    }
}
