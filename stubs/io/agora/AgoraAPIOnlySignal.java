// Stand-in for the Agora Signaling SDK client (io.agora.AgoraAPIOnlySignal), which is not served
// and needs Agora's cloud. This one is an in-process signalling bus: every instance is one user,
// and the instances of this JVM share the channels. Login always succeeds for a non-empty
// account (there is no token server); channel join/leave, user attributes, member counts, channel
// and peer messages are delivered to the members' callbacks, asynchronously on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgoraAPIOnlySignal implements IAgoraAPI {

    /** Error codes of this stand-in: not logged in, bad argument, peer offline. */
    private static final int ECODE_NOT_LOGGED_IN = 1;
    private static final int ECODE_INVALID_ARGUMENT = 2;
    private static final int ECODE_PEER_OFFLINE = 3;

    private static final Object LOCK = new Object();
    /** channel name → members, in joining order. */
    private static final Map<String, LinkedHashSet<AgoraAPIOnlySignal>> channels = new HashMap<>();
    /** Logged-in users. */
    private static final List<AgoraAPIOnlySignal> online = new ArrayList<>();
    private static final Map<String, AgoraAPIOnlySignal> instances = new HashMap<>();
    private static int nextUid = 1000000;
    private static int nextFd = 1;

    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> attrs = new LinkedHashMap<>();
    private final Set<String> joined = new LinkedHashSet<>();
    private volatile ICallBack callBack;
    private int status = 0;
    private String account;
    private int uid;

    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        synchronized (LOCK) {
            AgoraAPIOnlySignal api = instances.get(appId);
            if (api == null) {
                api = new AgoraAPIOnlySignal(context, appId);
                instances.put(appId, api);
            }
            return api;
        }
    }

    /** One more simulated user of the same bus. */
    public AgoraAPIOnlySignal(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public int getStatus() {
        synchronized (LOCK) {
            return status;
        }
    }

    @Override
    public void callbackSet(ICallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void login2(String appId, String account, String token, int uid, String deviceID, int retry_time_in_s, int retry_count) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(appId)) {
                post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onLoginFailed(ECODE_INVALID_ARGUMENT);
                    }
                });
                return;
            }
            if (status != 0 && !account.equals(this.account)) {
                logoutLocked(0);
            }
            this.account = account;
            this.uid = uid != 0 ? uid : accountUid(account);
            // The status goes straight from 0 to 2, and the result is posted at once. The SDK
            // passes through 1 (logging in) while it reaches its server, so getStatus never
            // returns 1 in this stub.
            this.status = 2;
            if (!online.contains(this)) {
                online.add(this);
            }
            final int myUid = this.uid;
            final int fd = nextFd++;
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onLoginSuccess(myUid, fd);
                }
            });
        }
    }

    @Override
    public void logout() {
        synchronized (LOCK) {
            if (status == 0) {
                return;
            }
            logoutLocked(0);
        }
    }

    private void logoutLocked(final int ecode) {
        for (String ch : new ArrayList<>(joined)) {
            leaveLocked(ch, false);
        }
        online.remove(this);
        status = 0;
        attrs.clear();
        post(new Event() {
            public void deliver(ICallBack cb) {
                cb.onLogout(ecode);
            }
        });
    }

    @Override
    public void channelJoin(final String channelID) {
        synchronized (LOCK) {
            if (status != 2 || TextUtils.isEmpty(channelID)) {
                final int ecode = status != 2 ? ECODE_NOT_LOGGED_IN : ECODE_INVALID_ARGUMENT;
                post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onChannelJoinFailed(channelID, ecode);
                    }
                });
                return;
            }
            LinkedHashSet<AgoraAPIOnlySignal> members = channels.get(channelID);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channelID, members);
            }
            boolean added = members.add(this);
            joined.add(channelID);
            final String[] accounts = new String[members.size()];
            final int[] uids = new int[members.size()];
            int i = 0;
            for (AgoraAPIOnlySignal m : members) {
                accounts[i] = m.account;
                uids[i] = m.uid;
                i++;
            }
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onChannelJoined(channelID);
                }
            });
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onChannelUserList(accounts, uids);
                }
            });
            if (added) {
                final String myAccount = account;
                final int myUid = uid;
                for (AgoraAPIOnlySignal m : members) {
                    if (m != this) {
                        m.post(new Event() {
                            public void deliver(ICallBack cb) {
                                cb.onChannelUserJoined(myAccount, myUid);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void channelLeave(String channelID) {
        synchronized (LOCK) {
            if (channelID != null && joined.contains(channelID)) {
                leaveLocked(channelID, true);
            }
        }
    }

    private void leaveLocked(final String channelID, boolean tellSelf) {
        joined.remove(channelID);
        LinkedHashSet<AgoraAPIOnlySignal> members = channels.get(channelID);
        if (members != null) {
            members.remove(this);
            final String myAccount = account;
            final int myUid = uid;
            for (AgoraAPIOnlySignal m : members) {
                m.post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onChannelUserLeaved(myAccount, myUid);
                    }
                });
            }
            if (members.isEmpty()) {
                channels.remove(channelID);
            }
        }
        if (tellSelf) {
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onChannelLeaved(channelID, 0);
                }
            });
        }
    }

    /** Answers onChannelQueryUserNumResult(channel, number of members, 0). */
    @Override
    public void channelQueryUserNum(final String channelID) {
        synchronized (LOCK) {
            LinkedHashSet<AgoraAPIOnlySignal> members = channelID == null ? null : channels.get(channelID);
            final int num = members == null ? 0 : members.size();
            final int ecode = status == 2 ? 0 : ECODE_NOT_LOGGED_IN;
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onChannelQueryUserNumResult(channelID, num, ecode);
                }
            });
        }
    }

    /** Sets an attribute of the logged-in user, which others read with getUserAttr. */
    @Override
    public void setAttr(String name, String value) {
        synchronized (LOCK) {
            if (status != 2 || name == null) {
                return;
            }
            if (value == null) {
                attrs.remove(name);
            } else {
                attrs.put(name, value);
            }
        }
    }

    /** Answers onUserAttrResult with the value the user set, or "" when it is unknown. */
    @Override
    public void getUserAttr(final String account, final String name) {
        synchronized (LOCK) {
            String v = null;
            AgoraAPIOnlySignal peer = findOnline(account);
            if (peer != null) {
                v = peer.attrs.get(name);
            }
            final String value = v == null ? "" : v;
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onUserAttrResult(account, name, value);
                }
            });
        }
    }

    /** Delivers the message to every member of the channel, the sender included. */
    @Override
    public void messageChannelSend(final String channelID, final String msg, final String msgID) {
        synchronized (LOCK) {
            LinkedHashSet<AgoraAPIOnlySignal> members = channelID == null ? null : channels.get(channelID);
            if (status != 2 || members == null || !members.contains(this)) {
                final int ecode = status != 2 ? ECODE_NOT_LOGGED_IN : ECODE_INVALID_ARGUMENT;
                post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onMessageSendError(msgID, ecode);
                    }
                });
                return;
            }
            final String myAccount = account;
            final int myUid = uid;
            for (AgoraAPIOnlySignal m : members) {
                m.post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onMessageChannelReceive(channelID, myAccount, myUid, msg);
                    }
                });
            }
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onMessageSendSuccess(msgID);
                }
            });
        }
    }

    /** Delivers the message to the logged-in user of that account. */
    @Override
    public void messageInstantSend(String account, int uid, final String msg, final String msgID) {
        synchronized (LOCK) {
            AgoraAPIOnlySignal peer = status == 2 ? findOnline(account) : null;
            if (peer == null) {
                final int ecode = status != 2 ? ECODE_NOT_LOGGED_IN : ECODE_PEER_OFFLINE;
                post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onMessageSendError(msgID, ecode);
                    }
                });
                return;
            }
            final String myAccount = this.account;
            final int myUid = this.uid;
            peer.post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onMessageInstantReceive(myAccount, myUid, msg);
                }
            });
            post(new Event() {
                public void deliver(ICallBack cb) {
                    cb.onMessageSendSuccess(msgID);
                }
            });
        }
    }

    private static AgoraAPIOnlySignal findOnline(String account) {
        for (AgoraAPIOnlySignal m : online) {
            if (m.account != null && m.account.equals(account)) {
                return m;
            }
        }
        return null;
    }

    /** A numeric account is its own uid; other accounts get the next free number. */
    private static int accountUid(String account) {
        try {
            return Integer.parseInt(account);
        } catch (NumberFormatException e) {
            return nextUid++;
        }
    }

    /**
     * A message that the app's server sends into a channel through the signalling server's own
     * API (not as a logged-in user): every member of the channel receives it from that account.
     */
    public static void sendFromServer(final String channelID, final String account, final String msg) {
        synchronized (LOCK) {
            LinkedHashSet<AgoraAPIOnlySignal> members = channels.get(channelID);
            if (members == null) {
                return;
            }
            for (AgoraAPIOnlySignal m : members) {
                m.post(new Event() {
                    public void deliver(ICallBack cb) {
                        cb.onMessageChannelReceive(channelID, account, 0, msg);
                    }
                });
            }
        }
    }

    private interface Event {
        void deliver(ICallBack cb);
    }

    /** Runs the callback on the main thread, with whatever callback is set at that time. */
    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ICallBack cb = callBack;
                if (cb != null) {
                    event.deliver(cb);
                }
            }
        });
    }
}
