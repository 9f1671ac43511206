/*
 * Holds the view binding for PhotoLayoutView. The constructor looks up auto_grid_view in the
 * source view and stores it in autoGridView, failing if that view is absent or of another type.
 * unbind clears the field, and a second call throws IllegalStateException.
 */
package com.synoza.pipi91.usercenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liyi.grid.AutoGridView;
import com.synoza.pipi91.R;

public class PhotoLayoutView_ViewBinding<T extends PhotoLayoutView> implements Unbinder {
    protected T target;

    @UiThread
    public PhotoLayoutView_ViewBinding(T target, View source) {
        this.target = target;

        target.autoGridView = Utils.findRequiredViewAsType(source, R.id.auto_grid_view, "field 'autoGridView'", AutoGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.autoGridView = null;

        this.target = null;
    }
}
