/*
 * Connects NewMainFragment's view fields to an inflated layout. The constructor looks up each id
 * in source, checks its type and assigns it to the matching field, failing with the field name in
 * the message when a view is missing or of the wrong type.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.LoadManager.RecyclerScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewMainFragment_ViewBinding<T extends NewMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headClassify = Utils.findRequiredViewAsType(source, R.id.head_classify, "field 'headClassify'", NoSlideGridView.class);
    target.advertLeft = Utils.findRequiredViewAsType(source, R.id.advert_left, "field 'advertLeft'", ImageView.class);
    target.advertRight = Utils.findRequiredViewAsType(source, R.id.advert_right, "field 'advertRight'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.horiRecycler = Utils.findRequiredViewAsType(source, R.id.hori_recycler, "field 'horiRecycler'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", RecyclerScrollView.class);
    target.chatroomRecycler = Utils.findRequiredViewAsType(source, R.id.chatroom_recycler, "field 'chatroomRecycler'", RecyclerView.class);
    target.chatroomLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_layout, "field 'chatroomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind sets every view field and the target reference to null, so a second call finds target
    // null and throws.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.headClassify = null;
    target.advertLeft = null;
    target.advertRight = null;
    target.recycler = null;
    target.ptrFrame = null;
    target.horiRecycler = null;
    target.scrollView = null;
    target.chatroomRecycler = null;
    target.chatroomLayout = null;

    this.target = null;
  }
}
