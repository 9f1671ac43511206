/*
 * Generated ButterKnife binding for ContactsActivity. The constructor looks up each required view
 * in source by id, assigns it to the activity's field, and routes clicks on the new-friend row to
 * target.onClick through a debouncing listener. unbind nulls those fields, detaches the click
 * listener and drops the target. A second call to unbind throws.
 */
package com.talsato.gartarex.duoban.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.SideLetterBar;

public class ContactsActivity_ViewBinding<T extends ContactsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View newFriendView;

  @UiThread
  public ContactsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.newFriendIcon = Utils.findRequiredViewAsType(source, R.id.new_friend_icon, "field 'newFriendIcon'", ShapeImageView.class);
    target.friendNum = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friendNum'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    View view;
    // The new-friend view is looked up once, then used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.new_friend, "field 'newFriend' and method 'onClick'");
    target.newFriend = Utils.castView(view, R.id.new_friend, "field 'newFriend'", RelativeLayout.class);
    newFriendView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding them to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.sideLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'sideLetterBar'", SideLetterBar.class);
    target.tvLetterOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'tvLetterOverlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newFriendIcon = null;
    target.friendNum = null;
    target.recycler = null;
    target.newFriend = null;
    target.sideLetterBar = null;
    target.tvLetterOverlay = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    newFriendView.setOnClickListener(null);
    newFriendView = null;

    this.target = null;
  }
}
