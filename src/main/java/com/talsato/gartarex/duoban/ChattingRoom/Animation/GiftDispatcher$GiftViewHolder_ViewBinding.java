/*
 * Connects the six view fields of a gift holder to the views with the matching ids inside an
 * inflated gift item, and clears them again. The constructor stores the holder and fills each
 * field through a required lookup that also checks the view type. unbind nulls every field and
 * then the stored holder, so a binding can be cleared only once.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GiftDispatcher$GiftViewHolder_ViewBinding<T extends GiftDispatcher.GiftViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GiftDispatcher$GiftViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name only labels the error that is raised when the id is missing from
        // the layout or the view has a different type.
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'backgroundView'", RelativeLayout.class);
        target.senderAvatar = Utils.findRequiredViewAsType(source, R.id.sender_avatar, "field 'senderAvatar'", CircleImageView.class);
        target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", TextView.class);
        target.receiveName = Utils.findRequiredViewAsType(source, R.id.receive_name, "field 'receiveName'", TextView.class);
        target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", ImageView.class);
        target.comboTv = Utils.findRequiredViewAsType(source, R.id.combo_tv, "field 'comboTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this check and throws, because the last step below clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backgroundView = null;
        target.senderAvatar = null;
        target.senderName = null;
        target.receiveName = null;
        target.giftImg = null;
        target.comboTv = null;

        // Clearing target after the fields makes any later unbind fail at the check above instead
        // of nulling the fields a second time.
        this.target = null;
    }
}
