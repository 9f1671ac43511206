/*
 * Binds the micro order dialog's list, queue button and title to its fields, and sends queue
 * button clicks to the dialog's no-argument onClick. unbind nulls those fields, detaches the
 * button listener and throws if called again.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class MicroOrderDialog_ViewBinding<T extends MicroOrderDialog>  implements Unbinder {
    protected T target;

    private View viewQueueBt;

    @UiThread
    public MicroOrderDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // The button view is kept in its own field so unbind can still remove its listener after
        // the dialog's queueBt field has been nulled.
        viewQueueBt = Utils.findRequiredView(source, R.id.queue_bt, "field 'queueBt' and method 'onClick'");
        // castView fails, naming the field, if the queue_bt view is not a Button. The debouncing
        // listener set next ignores rapid repeat taps.
        target.queueBt = Utils.castView(viewQueueBt, R.id.queue_bt, "field 'queueBt'", Button.class);
        ((View) viewQueueBt).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.microorderTitle = Utils.findRequiredViewAsType(source, R.id.microorder_title, "field 'microorderTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Since unbind nulls target at its end, a second call throws here instead of touching
        // fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler = null;
        target.queueBt = null;
        target.microorderTitle = null;

        viewQueueBt.setOnClickListener(null);
        viewQueueBt = null;

        this.target = null;
    }
}
