/*
 * Binds the three views of an emoji cell (image, name, price) from a cell layout into the holder's
 * fields, and unbind() sets them back to null so the holder stops referencing those views.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class EmojiView$PagerAdapter$ViewHolder_ViewBinding<T extends EmojiView.PagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EmojiView$PagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the cell layout must
    // contain all three ids with these widget types.
    target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", ImageView.class);
    target.giftName = Utils.findRequiredViewAsType(source, R.id.gift_name, "field 'giftName'", TextView.class);
    target.giftPrice = Utils.findRequiredViewAsType(source, R.id.gift_price, "field 'giftPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImg = null;
    target.giftName = null;
    target.giftPrice = null;
  }
}
