/*
 * Binds the icon and title fields of a MainSortAdapter.ViewHolder to views found by id in the
 * given cell view, and nulls them on unbind.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class MainSortAdapter$ViewHolder_ViewBinding<T extends MainSortAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MainSortAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if their id is absent or holds a view of another class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run once; a second call finds the target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;

    this.target = null;
  }
}
