// Part of the stand-in for RongCloud IMLib (the IM SDK, its servers and native library are not
// served): the in-process IM server that RongIMClient sessions talk to. It issues tokens, routes
// private messages to the target user's sessions (or keeps them until that user connects, and
// raises a push for the app's own user), and chat-room messages to the room's members.
// The run uses the public methods to play the server side: issueToken for a backend stand-in,
// sendFrom / sendToChatRoom to inject a message (e.g. the "break_egg" broadcasts) that then takes
// the same path as any received message (RongIMClient.OnReceiveMessageListener.onReceived).
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RongCloud {

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, List<RongIMClient>> online = new HashMap<>();
    private static final Map<String, List<Message>> offline = new HashMap<>();
    private static final Map<String, Set<RongIMClient>> rooms = new HashMap<>();
    private static int messageId;
    /** The user the app's own session last connected as (its offline messages raise a push). */
    private static String appUserId;

    private RongCloud() {
    }

    /** A new server for a new run (statics outlive a test): no tokens, sessions, stored messages or rooms, and the app's session forgets its local store. */
    public static void reset() {
        synchronized (RongCloud.class) {
            tokens.clear();
            online.clear();
            offline.clear();
            rooms.clear();
            appUserId = null;
        }
        RongIMClient.getInstance().forget();
    }

    /** Issues a token for userId, as the IM server does for the app's backend. */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    static synchronized String userIdOf(String token) {
        return tokens.get(token);
    }

    static synchronized int nextMessageId() {
        return ++messageId;
    }

    /** The user ids now in the chat room. */
    public static synchronized List<String> getChatRoomMembers(String roomId) {
        List<String> ids = new ArrayList<>();
        Set<RongIMClient> members = rooms.get(roomId);
        if (members != null) {
            for (RongIMClient client : members) ids.add(client.getCurrentUserId());
        }
        return ids;
    }

    /**
     * A message from senderUserId (a peer or the server), delivered as the server delivers any
     * message: to the target user's sessions for private types, to every member for a chat room.
     */
    public static Message sendFrom(String senderUserId, Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageId(nextMessageId());
        deliver(message, null, null, null);
        return message;
    }

    /** A text message from the server into a chat room, e.g. the egg game's JSON broadcasts. */
    public static Message sendToChatRoom(String roomId, String senderUserId, String text) {
        return sendFrom(senderUserId, Conversation.ConversationType.CHATROOM, roomId, TextMessage.obtain(text));
    }

    static void online(RongIMClient client) {
        List<Message> pending;
        synchronized (RongCloud.class) {
            String userId = client.getCurrentUserId();
            List<RongIMClient> sessions = online.get(userId);
            if (sessions == null) {
                sessions = new ArrayList<>();
                online.put(userId, sessions);
            }
            if (!sessions.contains(client)) sessions.add(client);
            if (client == RongIMClient.getInstance()) appUserId = userId;
            pending = offline.remove(userId);
        }
        if (pending != null) {
            for (int i = 0; i < pending.size(); i++) {
                client.receive(pending.get(i), pending.size() - 1 - i);
            }
        }
    }

    static synchronized void offline(RongIMClient client) {
        List<RongIMClient> sessions = online.get(client.getCurrentUserId());
        if (sessions != null) sessions.remove(client);
    }

    static synchronized void joinRoom(String roomId, RongIMClient client) {
        Set<RongIMClient> members = rooms.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<>();
            rooms.put(roomId, members);
        }
        members.add(client);
    }

    static synchronized void quitRoom(String roomId, RongIMClient client) {
        Set<RongIMClient> members = rooms.get(roomId);
        if (members != null) members.remove(client);
    }

    static void deliver(Message sent, RongIMClient from, String pushContent, String pushData) {
        if (sent.getConversationType() == Conversation.ConversationType.CHATROOM) {
            List<RongIMClient> members;
            synchronized (RongCloud.class) {
                Set<RongIMClient> set = rooms.get(sent.getTargetId());
                members = set == null ? new ArrayList<RongIMClient>() : new ArrayList<>(set);
            }
            for (RongIMClient member : members) {
                if (member != from) member.receive(copyFor(sent, sent.getTargetId()), 0);
            }
            return;
        }
        String targetUser = sent.getTargetId();
        List<RongIMClient> sessions;
        boolean push = false;
        synchronized (RongCloud.class) {
            List<RongIMClient> list = online.get(targetUser);
            sessions = list == null ? new ArrayList<RongIMClient>() : new ArrayList<>(list);
            if (sessions.isEmpty()) {
                List<Message> box = offline.get(targetUser);
                if (box == null) {
                    box = new ArrayList<>();
                    offline.put(targetUser, box);
                }
                box.add(copyFor(sent, sent.getSenderUserId()));
                push = targetUser.equals(appUserId);
            }
        }
        for (RongIMClient session : sessions) {
            session.receive(copyFor(sent, sent.getSenderUserId()), 0);
        }
        if (push) {
            raisePush(sent, pushContent, pushData);
        }
    }

    /** The receiver's copy: its own content object, decoded from the sender's encode() bytes. */
    private static Message copyFor(Message sent, String targetId) {
        Message copy = Message.obtain(targetId, sent.getConversationType(), transmit(sent.getContent()));
        copy.setMessageId(sent.getMessageId());
        copy.setSenderUserId(sent.getSenderUserId());
        copy.setSentTime(sent.getSentTime());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        return copy;
    }

    private static MessageContent transmit(MessageContent content) {
        byte[] data = content.encode();
        if (data == null) return content;
        try {
            Constructor<? extends MessageContent> constructor = content.getClass().getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance((Object) data);
        } catch (Exception e) {
            return content;
        }
    }

    /** The app's user is offline: the push service hands the message to the app's receiver. */
    private static void raisePush(Message sent, String pushContent, String pushData) {
        Context context = RongIMClient.getAppContext();
        if (context == null) return;
        PushNotificationMessage push = new PushNotificationMessage();
        push.setConversationType(sent.getConversationType().getName());
        push.setTargetId(sent.getSenderUserId());
        push.setTargetUserName(sent.getSenderUserId());
        push.setSenderId(sent.getSenderUserId());
        push.setObjectName(sent.getObjectName());
        push.setPushTitle(sent.getSenderUserId());
        push.setPushContent(TextUtils.isEmpty(pushContent) && sent.getContent() instanceof TextMessage
                ? ((TextMessage) sent.getContent()).getContent() : pushContent);
        push.setPushData(pushData);
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_PUSH_TYPE, PushType.RONG.getName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, push);
        context.sendBroadcast(intent);
    }
}
