/*
 * Lays a RecyclerView's items out in a single horizontal row and reports that it can scroll in
 * neither direction, so user drags do not move the list.
 */
package com.synoza.pipi91.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutMangerWrapper extends LinearLayoutManager {
    public LinearLayoutMangerWrapper(Context context) {
        super(context);
        setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
