/*
 * Finds the text, VIP icon and medals views of one conversation row by id in the row view and
 * stores them in the holder's fields. Each view must be present and of the given type. unbind
 * nulls the three fields and the target, and calling it again throws IllegalStateException.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;

public class ConversationAdapter$ConversationViewHolder_ViewBinding<T extends ConversationAdapter.ConversationViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public ConversationAdapter$ConversationViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// These ids belong to the chatroom_conversation_item layout that the adapter inflates for
		// every row.
		target.conversationText = Utils.findRequiredViewAsType(source, R.id.conversation_text, "field 'conversationText'", TextView.class);
		target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
		target.medals = Utils.findRequiredViewAsType(source, R.id.medals, "field 'medals'", MedalsView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.conversationText = null;
		target.vipImg = null;
		target.medals = null;

		this.target = null;
	}
}
