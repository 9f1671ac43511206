/*
 * Fills a category row holder's title, grid and icon fields from the row view and nulls them on
 * unbind. Each lookup is required, so a layout lacking one of the three ids, or giving it another
 * view type, fails right away in the constructor rather than later during binding.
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
import com.talsato.gartarex.duoban.UI.NoSlideGridView;

public class AllSortAdapter$ViewHolder_ViewBinding<T extends AllSortAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllSortAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", NoSlideGridView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.grid = null;
    target.icon = null;

    this.target = null;
  }
}
