/*
 * Connects SearchFragment's three view fields, and routes the search button's clicks to its
 * onClick, when ButterKnife.bind runs on the fragment's view; unbind undoes all of it.
 */
package com.talsato.gartarex.duoban.SearchModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ClearEditText;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public SearchFragment_ViewBinding(final T fragment, View source) {
    this.target = fragment;

    fragment.searchEdittext = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEdittext'", ClearEditText.class);
    View view;
    // The button is looked up once and serves both as the searchButton field and as the click
    // source, so the error message names both uses.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick'");
    fragment.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", AppCompatButton.class);
    clickView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // fast double tap runs one search.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick();
      }
    });
    fragment.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdittext = null;
    target.searchButton = null;
    target.recycler = null;

    // Removing the listener stops later taps from calling onClick on a fragment whose fields are
    // already null.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
