/*
 * Connects a SystemAdapter.ViewHolder's fields to the views in one inflated list item, and clears
 * them again on unbind. The constructor looks up each view by id, and unbind() nulls every field
 * so the holder stops referencing the views.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;

/**
 * T is the holder type, so the same binding also serves subclasses of SystemAdapter.ViewHolder.
 */
public class SystemAdapter$ViewHolder_ViewBinding<T extends SystemAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SystemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails immediately if the id is missing from the layout or the
        // view has the wrong class, and the quoted field name appears in that error.
        target.headIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headIcon, "field 'headIcon'", ShapeImageView.class);
        target.creatTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creatTime'", TextView.class);
        target.textTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.immCheck = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imm_check, "field 'immCheck'", TextView.class);
        // line is kept as a plain View, so any widget type under R.id.line is accepted.
        target.line = butterknife.internal.Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headIcon = null;
        target.creatTime = null;
        target.textTitle = null;
        target.textContent = null;
        target.immCheck = null;
        target.line = null;

        this.target = null;
    }
}
