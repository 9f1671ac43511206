// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment (the IM SDK is
// not served): the conversation list of the app's session (latest first: name, last message's
// summary, unread count), kept up to date as messages come; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the session's conversations from RongIMClient.getConversationList, reloading when created,
 * on resume and on each MessageObserver call, and redrawing rows when the user-info observer
 * fires; a tap starts the conversation, titled with the user's name or else the target id. Unlike
 * IMKit's own conversation list, each row here has only a title, a one-line summary of the latest
 * message and a red unread count, with no portrait and no sent time.
 */
public class ConversationListFragment extends Fragment implements RongIMClient.MessageObserver {

    private final ConversationAdapter adapter = new ConversationAdapter();
    private final Runnable userInfoObserver = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.getInstance().startConversation(view.getContext(), conversation.getConversationType(),
                        conversation.getTargetId(), titleOf(conversation));
            }
        });
        RongIMClient.getInstance().addMessageObserver(this);
        RongIM.addUserInfoObserver(userInfoObserver);
        reload();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageObserver(this);
        RongIM.removeUserInfoObserver(userInfoObserver);
        super.onDestroyView();
    }

    @Override
    public void onMessage(Message message) {
        reload();
    }

    private void reload() {
        adapter.setConversations(RongIMClient.getInstance().getConversationList());
    }

    private static String titleOf(Conversation conversation) {
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : conversation.getTargetId();
    }

    /** The registered template's summary, else the text, else the type's tag. */
    @SuppressWarnings("unchecked")
    private static CharSequence summaryOf(MessageContent content) {
        if (content == null) return "";
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        if (provider != null) return provider.getContentSummary(content);
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {
        private List<Conversation> conversations = new ArrayList<>();

        void setConversations(List<Conversation> conversations) {
            this.conversations = conversations;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Conversation conversation = conversations.get(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextSize(16);
            title.setText(titleOf(conversation));
            TextView summary = new TextView(context);
            summary.setTextColor(0xFF888888);
            summary.setSingleLine(true);
            summary.setText(summaryOf(conversation.getLatestMessage()));
            texts.addView(title);
            texts.addView(summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView unread = new TextView(context);
            unread.setTextColor(0xFFFFFFFF);
            unread.setBackgroundColor(0xFFE53935);
            unread.setPadding(pad / 2, 0, pad / 2, 0);
            int count = conversation.getUnreadMessageCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            row.addView(unread);
            return row;
        }
    }
}
