// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the IM SDK, its servers and native library
// are not served): the kit's entry point over the app's own in-process IM session
// (io.rong.imlib.RongIMClient): connect, send, chat rooms, unread counts, message types and
// templates, the user-info cache, and opening a conversation through the app's own
// rong://<package>/conversation/<type>?targetId=&title= page.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    public interface UserInfoProvider {
        /** The user's info, or null when it will come later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();

    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private static final List<Runnable> userInfoObservers = new ArrayList<>();
    /** Ids the provider answered null for: their info comes later through refreshUserInfoCache. */
    private static final Set<String> pendingUserInfo = new HashSet<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private RongIM() {
    }

    /** A new IM server and an empty local store and user-info cache, for a new run (the statics outlive a test). */
    public static void reset() {
        RongCloud.reset();
        synchronized (RongIM.class) {
            userInfoCache.clear();
            pendingUserInfo.clear();
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
        RongContext.init(context);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /** The template is used for messages of its @ProviderTag's type. */
    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    public static synchronized IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
        return templates.get(contentType);
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        messageTypes.put(tag.value(), type);
    }

    public static synchronized Class<? extends MessageContent> getMessageType(String objectName) {
        return messageTypes.get(objectName);
    }

    public static synchronized void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        List<Runnable> observers;
        synchronized (RongIM.class) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
            pendingUserInfo.remove(userInfo.getUserId());
            observers = new ArrayList<>(userInfoObservers);
        }
        for (Runnable observer : observers) {
            observer.run();
        }
    }

    /** The cached info, else the provider's answer (cached when the app asked for caching). */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (RongIM.class) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null || userId == null || pendingUserInfo.contains(userId)) return cached;
            provider = userInfoProvider;
        }
        UserInfo info = provider == null ? null : provider.getUserInfo(userId);
        synchronized (RongIM.class) {
            if (info == null && provider != null) {
                pendingUserInfo.add(userId);
            } else if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** Run whenever refreshUserInfoCache changes the cache (the kit's views redraw names). */
    public static synchronized void addUserInfoObserver(Runnable observer) {
        if (!userInfoObservers.contains(observer)) userInfoObservers.add(observer);
    }

    public static synchronized void removeUserInfoObserver(Runnable observer) {
        userInfoObservers.remove(observer);
    }

    /** Opens the app's conversation page: ACTION_VIEW of rong://<package>/conversation/<type>. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        // This stub ignores info, so the customer-service details never reach the conversation
        // page, unlike IMKit, which sends them along with the intent.
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customServiceId, title);
    }

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        return RongIMClient.getInstance().sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, callback);
    }

    public List<Conversation> getConversationList() {
        return RongIMClient.getInstance().getConversationList();
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        return RongIMClient.getInstance().getUnreadCount(types);
    }

    /** Tells observer the unread total of types now and after every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     final Conversation.ConversationType... types) {
        final int[] last = {getUnreadCount(types)};
        observer.onCountChanged(last[0]);
        RongIMClient.getInstance().addMessageObserver(new UnreadWatcher(observer) {
            @Override
            public void onMessage(Message message) {
                int count = getUnreadCount(types);
                if (count != last[0]) {
                    last[0] = count;
                    observer.onCountChanged(count);
                }
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        RongIMClient.getInstance().removeMessageObserver(new UnreadWatcher(observer) {
            @Override
            public void onMessage(Message message) {
            }
        });
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** Equal for the same IUnReadMessageObserver, so it can be removed again. */
    private abstract static class UnreadWatcher implements RongIMClient.MessageObserver {
        private final IUnReadMessageObserver observer;

        UnreadWatcher(IUnReadMessageObserver observer) {
            this.observer = observer;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof UnreadWatcher && ((UnreadWatcher) o).observer == observer;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(observer);
        }
    }
}
