/*
 * Renders chat room invitation messages (RoomInviteMessage) in a RongIM conversation, linked
 * through the ProviderTag. newView inflates item_room_invite_message, and each framework callback
 * forwards to a public helper. Binding shows the invite text and avatar, and the summary gives the
 * text for conversation lists. A click builds a ChatRoom from the invite and enters it through
 * ChatRoomEntry, while long clicks do nothing.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = RoomInviteMessage.class)
public class RoomInviteMessageProvider extends IContainerItemProvider.MessageProvider<RoomInviteMessage> {
    @Override
    public void bindView(View v, int position, RoomInviteMessage content, UIMessage message) {
        bindInviteView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(RoomInviteMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, RoomInviteMessage content, UIMessage message) {
        onInviteClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, RoomInviteMessage content, UIMessage message) {
        onInviteLongClick(view, position, content, message);
    }

    public Spannable buildSummary(RoomInviteMessage content) {
        // A null content gives an empty summary instead of passing null to SpannableString.
        return new SpannableString(content.content == null ? "" : content.content);
    }

    public void bindInviteView(View v, int position, RoomInviteMessage content, UIMessage message) {
        ImageView image =((ImageView) v.findViewById(R.id.image));
        TextView  text = ((TextView) v.findViewById(R.id.text));
        // Both directions bind the same way: the text is set first, then the avatar is normalized
        // by StringUtils.normalizeUrl and loaded by Glide, but only when it is non-null.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            text.setText(content.content);
            if(null == content.avatar){
                return;
            }
            Glide.with(v.getContext()).load(StringUtils.normalizeUrl(content.avatar)).into(image);
        } else {
            text.setText(content.content);
            if(null == content.avatar){
                return;
            }
            Glide.with(v.getContext()).load(StringUtils.normalizeUrl(content.avatar)).into(image);
        }
    }

    /**
     * Null fields become "" before entering, so the room never gets a null id, text_room or avatar.
     * The invite's text room is its channel, as in MyChatRoomActivity; the room is entered as from
     * a room list (join, or reopen when already in it).
     */
    public void onInviteClick(View v, int position, RoomInviteMessage content, UIMessage message) {
        // Only id, text room, avatar and channel name are set; every other ChatRoom field keeps
        // its default.
        ChatRoom room  = new ChatRoom();

        room.setId(content.id == null?"":content.id);
        room.setText_room(content.text_room ==null?"":content.text_room);
        room.setAvatar(content.avatar == null?"":content.avatar);
        room.setChannel_name(room.getText_room());

        ChatRoomEntry.enterRoom(v.getContext(),room);
    }

    public void onInviteLongClick(View v, int position, RoomInviteMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated with attachToRoot false, so the container attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_invite_message, group, false);
        return view;
    }
}
