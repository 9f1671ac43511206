/*
 * Renders tip (red packet) messages of type RedPacketMessageContent in a RongIM conversation; the
 * ProviderTag ties this provider to that content class. RongIM calls newView to inflate
 * red_packet_item, and each framework callback hands off to a public helper with the same role.
 * Binding fills the hint text, the summary feeds the conversation list, and clicks do nothing.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = RedPacketMessageContent.class)
public class RedPacketMessageProvider extends IContainerItemProvider.MessageProvider<RedPacketMessageContent>{

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.red_packet_item, group, false);
        return view;
    }

    public void bindRedPacketView(View v, int position, RedPacketMessageContent content, UIMessage message){
        TextView hint = (TextView) v.findViewById(R.id.hint);
        // Outgoing messages say the other side has received the tip, and incoming ones say a tip
        // was received. The money is formatted to two decimals with the default locale's
        // separator, so 5 becomes 5.00元.
        if (message.getMessageDirection() == Message.MessageDirection.SEND)
            hint.setText(String.format("对方已收到打赏\n%.2f元", content.money));
        else
            hint.setText(String.format("已收到对方打赏\n%.2f元", content.money));
    }

    public void onRedPacketClick(View v, int position, RedPacketMessageContent content, UIMessage message){

    }

    public void onRedPacketLongClick(View v, int position, RedPacketMessageContent content, UIMessage message){

    }

    /**
     * Builds the conversation-list summary; for example, a money of 12.5 gives [红包]打赏12.50元.
     */
    public Spannable buildSummary(RedPacketMessageContent content){
        return new SpannableString(String.format("[红包]打赏%.2f元", content.money));
    }

    @Override
    public void bindView(View v, int position, RedPacketMessageContent content, UIMessage message) {
        bindRedPacketView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(RedPacketMessageContent redPacketMessageContent) {
        return buildSummary(redPacketMessageContent);
    }

    @Override
    public void onItemClick(View view, int position, RedPacketMessageContent content, UIMessage message) {
        onRedPacketClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, RedPacketMessageContent content, UIMessage message) {
        onRedPacketLongClick(view, position, content, message);
    }
}
