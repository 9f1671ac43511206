// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (the IM SDK is not
// served): the conversation view. It shows the conversation named by the hosting activity's
// rong://<package>/conversation/<type>?targetId=&title= link: the session's messages (a
// registered template draws its type, text and pictures are drawn here), new ones as they come,
// and the input bar (RongExtension) that sends typed text and runs the plugins.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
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
 * Reads the conversation type from the last path segment of the activity's intent data and the
 * target from its targetId query, then lays out a message list over an input bar. The whole
 * history is reloaded on creation, on resume and when onMessage gets null or a message of this
 * conversation; unread status is cleared only while resumed, and nothing loads without type and
 * target. Observers added in onCreateView are removed in onDestroyView. Each row is rebuilt on
 * every getView: the sender's name, or their id if no name is known, then a registered template's
 * view, else a decoded local picture, else the text or the object name in brackets. The body is
 * kept as the row's tag, so taps reach the template with it. Activity results and Back go to the
 * input bar.
 */
public class ConversationFragment extends Fragment implements RongIMClient.MessageObserver {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private RongExtension extension;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable userInfoObserver = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            conversationType = Conversation.ConversationType.valueOfName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = adapter.getItem(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick((View) view.getTag(), position, message.getContent(), new UIMessage(message));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = adapter.getItem(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider == null) return false;
                provider.onItemLongClick((View) view.getTag(), position, message.getContent(), new UIMessage(message));
                return true;
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RongIMClient.getInstance().addMessageObserver(this);
        RongIM.addUserInfoObserver(userInfoObserver);
        reload();
        return root;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    /** True when Back only closed the input bar's plugin panel. */
    public boolean onBackPressed() {
        return extension != null && extension.collapseExtension();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public void onMessage(Message message) {
        if (message == null || (message.getConversationType() == conversationType
                && message.getTargetId() != null && message.getTargetId().equals(targetId))) {
            reload();
        }
    }

    private void reload() {
        if (conversationType == null || targetId == null) return;
        adapter.setMessages(RongIMClient.getInstance().getHistoryMessages(conversationType, targetId));
        if (isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        private List<Message> messages = new ArrayList<>();

        void setMessages(List<Message> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Message message = messages.get(position);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);

            TextView name = new TextView(context);
            UserInfo info = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            name.setText(info != null && info.getName() != null ? info.getName() : message.getSenderUserId());
            name.setTextSize(12);
            name.setTextColor(0xFF888888);
            row.addView(name);

            MessageContent content = message.getContent();
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
            View body;
            if (provider != null) {
                body = provider.newView(context, row);
                provider.bindView(body, position, content, new UIMessage(message));
            } else if (content instanceof ImageMessage) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setMaxHeight(pad * 20);
                Uri picture = ((ImageMessage) content).getLocalUri();
                image.setImageBitmap(picture == null || picture.getPath() == null ? null : BitmapFactory.decodeFile(picture.getPath()));
                body = image;
            } else {
                TextView text = new TextView(context);
                text.setTextSize(16);
                text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent()
                        : "[" + message.getObjectName() + "]");
                body = text;
            }
            row.addView(body);
            row.setTag(body);
            return row;
        }
    }
}
