/*
 * Fills a filter row holder's title text and choose_item grid from the row view, then nulls both
 * on unbind. Both views are required, so a row layout without either id, or with a different view
 * type, throws in the constructor.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class FilterActivity$FilterAdapter$ViewHolder_ViewBinding<T extends FilterActivity.FilterAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FilterActivity$FilterAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chooseItem = Utils.findRequiredViewAsType(source, R.id.choose_item, "field 'chooseItem'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chooseItem = null;

    this.target = null;
  }
}
