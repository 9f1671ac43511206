/*
 * Runs a scrolling chat message list on AutoScrollList with one ConversationAdapter over its
 * items, passing the stored Activity on to that adapter whenever the adapter is handed out or the
 * activity is replaced.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talsato.gartarex.duoban.ChattingRoom.message.MessageItem;
import com.talsato.gartarex.duoban.Utils.AutoScrollList;
import com.talsato.gartarex.duoban.callback.IndexedCallback;

public class ChatListController
        extends AutoScrollList<MessageItem> {

    ConversationAdapter adapter;
    Activity activity;
    public ChatListController(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context) {
        if (adapter == null) {
            adapter = new ConversationAdapter(getContext(), getItems());
        }
        if (context != null) adapter.setContext(context);
        if (activity != null) adapter.setActivity(activity);
        return adapter;
    }

    public void clearActivity() {
        activity = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null)
            adapter.setActivity(activity);
    }

    /**
     * adapter is assigned only in createAdapter, so this method and setActivity with a non-null
     * activity need that call to have happened first.
     */
    public void setItemCallback(IndexedCallback<MessageItem> callback) {
        adapter.setItemClickListener(callback);
    }

}
