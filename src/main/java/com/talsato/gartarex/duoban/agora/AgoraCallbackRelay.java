/*
 * Implements the Agora signaling callback interface and passes every event except onLog to one
 * VoiceEventHandler on the Android main thread. Each callback builds a one-item Observable and
 * moves it onto AndroidSchedulers.mainThread() with observeOn. The subscriber then reads the
 * weakly held listener and calls its method of the same name with the captured arguments
 * unchanged. The SDK's calling thread returns once the work is posted, so the listener runs
 * afterwards on the main thread rather than inside the SDK call. The only shared state is
 * listenerRef, which is read at delivery time, so the owner must keep the handler reachable for as
 * long as events should arrive.
 */
package com.talsato.gartarex.duoban.agora;

import io.agora.IAgoraAPI;

import java.lang.ref.WeakReference;

/**
 * 将 Agora SDK 回调经 RxJava 切换调度器后转发给 VoiceEventHandler。
 * 每个回调方法内部都用 io.reactivex.Observable 发射事件；
 * 只持有监听者的弱引用，监听者已被回收时事件被丢弃。
 */
public class AgoraCallbackRelay implements IAgoraAPI.ICallBack {

    /**
     * The weak reference is read again at each delivery, not when the SDK calls in. A handler
     * collected after the SDK callback fired but before the main thread ran the posted task
     * therefore still loses that event.
     */
    private WeakReference<VoiceEventHandler> listenerRef;

    /**
     * Wraps the handler and does nothing else. A null listener gives a reference whose get() is
     * null, so every later event is dropped without an error. Because the relay holds the handler
     * only weakly, the caller needs its own strong reference to it.
     */
    public AgoraCallbackRelay(VoiceEventHandler listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Forwards the three strings in the order received. The emitted Integer 1 only triggers the
     * subscriber, and its value is ignored.
     */
    @Override
    public void onBCCall_result(String str1, String str2, String str3) {
        // Observable.just emits exactly one item and then completes. observeOn delivers that item
        // on the main looper, so this method returns to the SDK thread without waiting for the
        // listener.
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    // The Consumer's parameter j receives the emitted 1, and the body does not
                    // read it.
                    @Override
                    public void accept(Integer j) throws Exception {
                        // Checks the reference when the posted task runs. If get() returns null,
                        // the event is discarded and nothing is kept for a later retry.
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onBCCall_result(str1, str2, str3);
                        }
                    }
                });
    }

    /**
     * The four strings are captured when the SDK calls in and read later on the main thread.
     * Strings are immutable, so they cannot change in between.
     */
    @Override
    public void onChannelAttrUpdated(String channel, String evt, String apKey, String name) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelAttrUpdated(channel, evt, apKey, name);
                        }
                    }
                });
    }

    /**
     * channel and errorCode go through unchanged. The relay does not interpret or translate the
     * code.
     */
    @Override
    public void onChannelJoinFailed(String channel, int errorCode) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelJoinFailed(channel, errorCode);
                        }
                    }
                });
    }

    /**
     * Passes on only the channel name. Like every other event it is posted, not delivered inside
     * the SDK call.
     */
    @Override
    public void onChannelJoined(String channel) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelJoined(channel);
                        }
                    }
                });
    }

    /**
     * Each event gets its own Observable, but all of them post to the same main-thread Handler.
     * Events raised in sequence on one SDK thread, such as a join followed by this leave,
     * therefore reach the listener in that same sequence.
     */
    @Override
    public void onChannelLeaved(String channel, int iACErr) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelLeaved(channel, iACErr);
                        }
                    }
                });
    }

    /**
     * Forwards channelId, uid and status in the interface's order. The relay does not match this
     * reply to the query that produced it.
     */
    @Override
    public void onChannelQueryUserIsIn(String channelId, String uid, int status) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelQueryUserIsIn(channelId, uid, status);
                        }
                    }
                });
    }

    /**
     * count and status pass through as plain ints with no range check. A count of zero or a
     * negative status reaches the listener as is.
     */
    @Override
    public void onChannelQueryUserNumResult(String channelId, int count, int status) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelQueryUserNumResult(channelId, count, status);
                        }
                    }
                });
    }

    /**
     * account and uid are forwarded as a pair. The relay keeps no member list, so a repeated SDK
     * callback arrives as a repeated listener call.
     */
    @Override
    public void onChannelUserJoined(String account, int uid) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelUserJoined(account, uid);
                        }
                    }
                });
    }

    /**
     * Mirrors onChannelUserJoined, with the same pair of arguments and the same drop rule when the
     * listener is gone.
     */
    @Override
    public void onChannelUserLeaved(String account, int uid) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelUserLeaved(account, uid);
                        }
                    }
                });
    }

    /**
     * The two arrays are handed over as the same objects the SDK passed in; this method makes no
     * copy. The listener sees whatever those arrays hold when the main thread runs the task, and
     * their lengths are not compared here.
     */
    @Override
    public void onChannelUserList(String[] accounts, int[] uids) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onChannelUserList(accounts, uids);
                        }
                    }
                });
    }

    /**
     * The byte array is passed by reference, like the arrays in onChannelUserList. The relay
     * neither reads nor copies it.
     */
    @Override
    public void onDbg(String key, byte[] value) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onDbg(key, value);
                        }
                    }
                });
    }

    /**
     * name, ae and desc go to the listener's onError on the main thread. This is an ordinary SDK
     * callback and uses the Rx stream only for the thread switch.
     */
    @Override
    public void onError(String name, int ae, String desc) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onError(name, ae, desc);
                        }
                    }
                });
    }

    /**
     * channelID, account, uid and extra are passed in the same order, and extra is handed over as
     * an opaque string.
     */
    @Override
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteAcceptedByPeer(channelID, account, uid, extra);
                        }
                    }
                });
    }

    /**
     * Carries three values and no extra string, unlike onInviteEndByPeer.
     */
    @Override
    public void onInviteEndByMyself(String channelID, String account, int uid) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteEndByMyself(channelID, account, uid);
                        }
                    }
                });
    }

    /**
     * Same shape as onInviteAcceptedByPeer, with extra forwarded untouched.
     */
    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteEndByPeer(channelID, account, uid, extra);
                        }
                    }
                });
    }

    /**
     * Forwards five values: the error code ae and reason string, plus the invite's channel,
     * account and uid.
     */
    @Override
    public void onInviteFailed(String channelID, String account, int uid, int ae, String reason) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteFailed(channelID, account, uid, ae, reason);
                        }
                    }
                });
    }

    /**
     * All six arguments keep their positions. The parameter names give no hint of meaning, so the
     * listener's parameters must line up with the SDK's order.
     */
    @Override
    public void onInviteMsg(String str1, String str2, int i, String str3, String str4, String str5) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteMsg(str1, str2, i, str3, str4, str5);
                        }
                    }
                });
    }

    /**
     * Each call allocates a new Observable and a new anonymous Consumer that captures the four
     * values. The same holds for every forwarded event.
     */
    @Override
    public void onInviteReceived(String inviteID, String account, int uid, String extra) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteReceived(inviteID, account, uid, extra);
                        }
                    }
                });
    }

    /**
     * Forwards channelID, account and uid. Like every method here, it returns before the listener
     * runs.
     */
    @Override
    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteReceivedByPeer(channelID, account, uid);
                        }
                    }
                });
    }

    /**
     * Same four-argument shape as onInviteAcceptedByPeer, but routed to the listener's refusal
     * callback.
     */
    @Override
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInviteRefusedByPeer(channelID, account, uid, extra);
                        }
                    }
                });
    }

    /**
     * The three strings pass through in order, with no parsing or checks.
     */
    @Override
    public void onInvokeRet(String str1, String str2, String str3) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onInvokeRet(str1, str2, str3);
                        }
                    }
                });
    }

    /**
     * 不转发 onLog。
     */
    @Override
    public void onLog(String txt) {
    }

    /**
     * Only the int code ae is forwarded. No login state is recorded in the relay.
     */
    @Override
    public void onLoginFailed(int ae) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onLoginFailed(ae);
                        }
                    }
                });
    }

    /**
     * uid and fd are forwarded exactly as received.
     */
    @Override
    public void onLoginSuccess(int uid, int fd) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onLoginSuccess(uid, fd);
                        }
                    }
                });
    }

    /**
     * ae goes through unchanged. It is posted after any events the same SDK thread raised earlier,
     * so earlier events reach the listener first.
     */
    @Override
    public void onLogout(int ae) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onLogout(ae);
                        }
                    }
                });
    }

    /**
     * The single msgID is forwarded. A null msgID would be passed on as null, since nothing checks
     * it.
     */
    @Override
    public void onMessageAppReceived(String msgID) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageAppReceived(msgID);
                        }
                    }
                });
    }

    /**
     * Channel messages carry channelID first. onMessageInstantReceive has the same fields minus
     * the channel.
     */
    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageChannelReceive(channelID, account, uid, msg);
                        }
                    }
                });
    }

    /**
     * account, uid and msg are captured and forwarded in order on the main thread.
     */
    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageInstantReceive(account, uid, msg);
                        }
                    }
                });
    }

    /**
     * messageID and the code ae go to the listener together, so it can match the failure to a
     * message it sent.
     */
    @Override
    public void onMessageSendError(String messageID, int ae) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageSendError(messageID, ae);
                        }
                    }
                });
    }

    /**
     * The four strings are forwarded in the order account, messageID, type, reason. That order
     * differs from onMessageSendError, where messageID comes first.
     */
    @Override
    public void onMessageSendProgress(String account, String messageID, String type, String reason) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageSendProgress(account, messageID, type, reason);
                        }
                    }
                });
    }

    /**
     * Only messageID is forwarded. Success and error for the same message come through separate
     * callbacks.
     */
    @Override
    public void onMessageSendSuccess(String messageID) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMessageSendSuccess(messageID);
                        }
                    }
                });
    }

    /**
     * peerID, frompeerID and txt pass through unchanged in that order.
     */
    @Override
    public void onMsg(String peerID, String frompeerID, String txt) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onMsg(peerID, frompeerID, txt);
                        }
                    }
                });
    }

    /**
     * name and status are both strings and are forwarded without parsing.
     */
    @Override
    public void onQueryUserStatusResult(String name, String status) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onQueryUserStatusResult(name, status);
                        }
                    }
                });
    }

    /**
     * fd is captured from the enclosing call like the other arguments. Compare onReconnecting,
     * which sends its int through the stream itself.
     */
    @Override
    public void onReconnected(int fd) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onReconnected(fd);
                        }
                    }
                });
    }

    /**
     * 断线重连提示。与其他回调不同，这里发射的是参数本身，并把发射值转发给监听者。
     */
    @Override
    public void onReconnecting(int reconnectCount) {
        // Unlike every other handler, the value given to Observable.just here is the callback argument
        // itself rather than 1.
        io.reactivex.Observable.just(reconnectCount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    // count is the item emitted from reconnectCount. For example, a callback with
                    // 3 emits 3, which is observed on the main thread and passed on as 3. The
                    // result is the same value the capture pattern would give.
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onReconnecting(count);
                        }
                    }
                });
    }

    /**
     * account and the whole value string are forwarded without splitting it into attributes.
     */
    @Override
    public void onUserAttrAllResult(String account, String value) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onUserAttrAllResult(account, value);
                        }
                    }
                });
    }

    /**
     * Forwards account, the attribute name and its value in that order, using the same
     * weak-reference check as every other forwarded event.
     */
    @Override
    public void onUserAttrResult(String account, String name, String value) {
        io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer j) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onUserAttrResult(account, name, value);
                        }
                    }
                });
    }
}
