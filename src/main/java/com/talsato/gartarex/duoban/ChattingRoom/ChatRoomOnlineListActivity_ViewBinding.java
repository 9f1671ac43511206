/*
 * Binds the recycler and pull-to-refresh frame views of a ChatRoomOnlineListActivity, found in the
 * given source view by id. Each view must exist and have the stated type. unbind sets both fields
 * back to null and drops the target, so it can run only once per binding.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatRoomOnlineListActivity_ViewBinding<T extends ChatRoomOnlineListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatRoomOnlineListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, com.synoza.pipi91.R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.ptrFrame = null;

        this.target = null;
    }
}
