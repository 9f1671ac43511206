// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the IM SDK, its servers and native
// library are not served). One RongIMClient is one user's session with the in-process IM server
// (RongCloud): connect by token, send, receive, chat rooms, and the session's own history,
// conversation list and unread counts, built from the messages sent and received.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance is one user's session; getInstance is the app's own, while createSession makes
 * further peer sessions in the same process, which IMLib's single client does not offer. Sending
 * stores the message locally and hands it to RongCloud. Received messages are stored and, when
 * their tag flags them as counted, added to the conversation's unread count before they reach the
 * receive listener. Every store and every cleared unread count notifies the MessageObservers. Work
 * is done at once, with no network or native library, and the callbacks of connect, send and join
 * go through runOnMain.
 */
public class RongIMClient {

    /**
     * Only five codes are defined here, while IMLib's ErrorCode has many more, so code naming any
     * other constant does not compile against this stub.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_CONNECTED(30001, "not connected"),
        TOKEN_INCORRECT(31004, "token incorrect"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many messages of the same batch are still to come
         */
        boolean onReceived(Message message, int left);
    }

    /** Told about every message this session stores or receives (used by the IMKit views). */
    public interface MessageObserver {
        void onMessage(Message message);
    }

    private static RongIMClient instance;
    private static Context appContext;

    private String userId;
    private boolean connected;
    private OnReceiveMessageListener receiveListener;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> history = new LinkedHashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<MessageObserver> observers = new ArrayList<>();

    /** The app's own session. */
    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** Another user's session in the same process (a peer the run plays). */
    public static RongIMClient createSession() {
        return new RongIMClient();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        getInstance();
    }

    static Context getAppContext() {
        return appContext;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        client.connectSession(token, callback);
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().setReceiveListener(listener);
    }

    /**
     * An empty token fails (onTokenIncorrect). A token the in-process server issued connects as
     * its user; any other token came from the app's backend, which this server cannot ask, and
     * connects as the user named by the token itself.
     */
    public void connectSession(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        if (connected) {
            RongCloud.offline(this);
        }
        String user = RongCloud.userIdOf(token);
        userId = user != null ? user : token;
        connected = true;
        final String connectedId = userId;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(connectedId);
            }
        });
        RongCloud.online(this);
    }

    public void disconnect() {
        if (!connected) return;
        RongCloud.offline(this);
        for (String room : new ArrayList<>(chatRooms)) {
            RongCloud.quitRoom(room, this);
        }
        chatRooms.clear();
        connected = false;
    }

    /** Disconnected, with nothing stored (a new install's local store). */
    synchronized void forget() {
        connected = false;
        userId = null;
        conversations.clear();
        history.clear();
        chatRooms.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setReceiveListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, final SendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        final ErrorCode error;
        if (!connected) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            error = ErrorCode.PARAMETER_ERROR;
        } else if (type == Conversation.ConversationType.CHATROOM && !chatRooms.contains(targetId)) {
            error = ErrorCode.NOT_IN_CHATROOM;
        } else {
            error = null;
        }
        if (error != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(message, error);
                }
            });
            return message;
        }
        message.setMessageId(RongCloud.nextMessageId());
        store(message, false);
        RongCloud.deliver(message, this, pushContent, pushData);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(message);
            }
        });
        return message;
    }

    /**
     * defMessageCount is ignored. IMLib fetches that many recent room messages on joining, while
     * this stub delivers none, so a joiner sees only messages sent after it joined.
     */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        final boolean ok = connected && !TextUtils.isEmpty(chatRoomId);
        if (ok) {
            chatRooms.add(chatRoomId);
            RongCloud.joinRoom(chatRoomId, this);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (ok) callback.onSuccess();
                else callback.onError(connected ? ErrorCode.PARAMETER_ERROR : ErrorCode.NOT_CONNECTED);
            }
        });
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        chatRooms.remove(chatRoomId);
        RongCloud.quitRoom(chatRoomId, this);
        if (callback != null) callback.onSuccess();
    }

    /** Private, customer-service and other stored conversations, latest first (no chat rooms). */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.getConversationType() != Conversation.ConversationType.CHATROOM) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = history.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            for (Conversation.ConversationType type : types) {
                if (conversation.getConversationType() == type) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
            if (conversation == null || conversation.getUnreadMessageCount() == 0) return;
            conversation.setUnreadMessageCount(0);
        }
        notifyObservers(null);
    }

    public synchronized void addMessageObserver(MessageObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public synchronized void removeMessageObserver(MessageObserver observer) {
        observers.remove(observer);
    }

    /** Called by the server for each message this session receives. */
    void receive(final Message message, final int left) {
        // IMLib calls the receive listener on a worker thread. This stub stores the message and
        // calls onReceived on the main thread instead, so a listener that blocks here blocks the
        // UI.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                store(message, true);
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) {
                    listener.onReceived(message, left);
                }
            }
        });
    }

    private void store(Message message, boolean received) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISPERSISTED : tag.flag();
        if ((flag & (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)) != 0) {
            synchronized (this) {
                String key = key(message.getConversationType(), message.getTargetId());
                List<Message> list = history.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    history.put(key, list);
                }
                list.add(message);
                Conversation conversation = conversations.get(key);
                if (conversation == null) {
                    conversation = new Conversation(message.getConversationType(), message.getTargetId());
                    conversations.put(key, conversation);
                }
                conversation.setLatest(message);
                if (received && (flag & MessageTag.ISCOUNTED) != 0) {
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                }
            }
        }
        notifyObservers(message);
    }

    private void notifyObservers(final Message message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<MessageObserver> copy;
                synchronized (RongIMClient.this) {
                    copy = new ArrayList<>(observers);
                }
                for (MessageObserver observer : copy) {
                    observer.onMessage(message);
                }
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + "/" + targetId;
    }

    /** Runs r at once on the main thread, else posts it there (callbacks arrive on the main thread). */
    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
