/*
 * Connects the order-list fragment's list, empty-state button, empty-state layout and
 * pull-to-refresh container to views found by id in the inflated layout. unbind sets each of those
 * fields back to null. The binding is then unusable, and a second unbind throws.
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewBaseOrderFragment_ViewBinding<T extends NewBaseOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewBaseOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.orderBase_listView, "field 'listView'", RecyclerView.class);
    target.emptyBtn = Utils.findRequiredViewAsType(source, R.id.order_emptyBtn, "field 'emptyBtn'", Button.class);
    target.emptyLay = Utils.findRequiredViewAsType(source, R.id.order_emptyLay, "field 'emptyLay'", LinearLayout.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.orderBase_ptr, "field 'ptr'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyBtn = null;
    target.emptyLay = null;
    target.ptr = null;

    // Dropping the target last lets the null check above detect any later unbind call.
    this.target = null;
  }
}
