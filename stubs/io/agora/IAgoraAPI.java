// Stand-in for the Agora Signaling SDK interface (io.agora.IAgoraAPI), which is not served.
// Only the calls the app makes, and the callbacks its relay (duoban.agora.AgoraCallbackRelay)
// implements, are declared. AgoraAPIOnlySignal is the in-process implementation.
package io.agora;

public interface IAgoraAPI {

    /** 0: logged out, 1: logging in, 2: logged in. */
    int getStatus();

    void login2(String appId, String account, String token, int uid, String deviceID, int retry_time_in_s, int retry_count);

    void logout();

    void callbackSet(ICallBack callBack);

    void channelJoin(String channelID);

    void channelLeave(String channelID);

    void channelQueryUserNum(String channelID);

    void setAttr(String name, String value);

    void getUserAttr(String account, String name);

    void messageChannelSend(String channelID, String msg, String msgID);

    void messageInstantSend(String account, int uid, String msg, String msgID);

    /**
     * Of these, AgoraAPIOnlySignal fires only the login, logout, channel
     * join/leave/user-list/user-count, user-attribute and message-send/receive callbacks. The
     * invite, reconnect, log, debug and error callbacks, which the real SDK fires, never arrive
     * through the stub.
     */
    interface ICallBack {
        void onBCCall_result(String reason, String json_ret, String callID);

        void onChannelAttrUpdated(String channelID, String name, String value, String type);

        void onChannelJoinFailed(String channelID, int ecode);

        void onChannelJoined(String channelID);

        void onChannelLeaved(String channelID, int ecode);

        void onChannelQueryUserIsIn(String channelID, String account, int isIn);

        void onChannelQueryUserNumResult(String channelID, int num, int ecode);

        void onChannelUserJoined(String account, int uid);

        void onChannelUserLeaved(String account, int uid);

        void onChannelUserList(String[] accounts, int[] uids);

        void onDbg(String a, byte[] b);

        void onError(String name, int ecode, String desc);

        void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra);

        void onInviteEndByMyself(String channelID, String account, int uid);

        void onInviteEndByPeer(String channelID, String account, int uid, String extra);

        void onInviteFailed(String channelID, String account, int uid, int ecode, String extra);

        void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra);

        void onInviteReceived(String channelID, String account, int uid, String extra);

        void onInviteReceivedByPeer(String channelID, String account, int uid);

        void onInviteRefusedByPeer(String channelID, String account, int uid, String extra);

        void onInvokeRet(String callID, String err, String resp);

        void onLog(String txt);

        void onLoginFailed(int ecode);

        void onLoginSuccess(int uid, int fd);

        void onLogout(int ecode);

        void onMessageAppReceived(String msg);

        void onMessageChannelReceive(String channelID, String account, int uid, String msg);

        void onMessageInstantReceive(String account, int uid, String msg);

        void onMessageSendError(String messageID, int ecode);

        void onMessageSendProgress(String account, String messageID, String type, String info);

        void onMessageSendSuccess(String messageID);

        void onMsg(String from, String t, String msg);

        void onQueryUserStatusResult(String name, String status);

        void onReconnected(int fd);

        void onReconnecting(int nretry);

        void onUserAttrAllResult(String account, String value);

        void onUserAttrResult(String account, String name, String value);
    }
}
