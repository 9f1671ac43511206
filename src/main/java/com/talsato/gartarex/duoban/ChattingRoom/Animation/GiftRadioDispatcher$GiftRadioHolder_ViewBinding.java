/*
 * Connects the content text, gift thumbnail, clickable layout and room name fields of a gift radio
 * holder to their views by id, and clears them again. unbind nulls each field and then the stored
 * holder.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Animation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;

public class GiftRadioDispatcher$GiftRadioHolder_ViewBinding<T extends GiftRadioDispatcher.GiftRadioHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GiftRadioDispatcher$GiftRadioHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required and checks the type, so a layout without one of these ids fails
        // when the holder is created.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.giftThumb = Utils.findRequiredViewAsType(source, R.id.gift_thumb, "field 'giftThumb'", ImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The check makes a second unbind throw, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.content = null;
        target.giftThumb = null;
        target.layout = null;
        target.roomName = null;

        this.target = null;
    }
}
