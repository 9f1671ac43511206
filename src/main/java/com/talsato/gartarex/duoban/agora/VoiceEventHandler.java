/*
 * Implements every callback of the signaling client's ICallBack with an empty body, so a subclass
 * overrides only the events it needs and the rest are ignored. Any callback a subclass leaves
 * alone does nothing and returns immediately. Adding behaviour here would change every subclass
 * that does not override that callback.
 */
package com.talsato.gartarex.duoban.agora;

import io.agora.IAgoraAPI;

/**
 * 信令 SDK 回调的空实现，子类只覆盖关心的回调（AgoraCallbackRelay 在主线程转发到这里）。
 */
public class VoiceEventHandler implements IAgoraAPI.ICallBack {

    @Override
    public void onBCCall_result(String reason, String json_ret, String callID) {
    }

    @Override
    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
    }

    /**
     * Channel callbacks: join failure, joined, left, membership queries and the user list. All do
     * nothing unless overridden.
     */
    @Override
    public void onChannelJoinFailed(String channelID, int ecode) {
    }

    @Override
    public void onChannelJoined(String channelID) {
    }

    @Override
    public void onChannelLeaved(String channelID, int ecode) {
    }

    @Override
    public void onChannelQueryUserIsIn(String channelID, String account, int isIn) {
    }

    @Override
    public void onChannelQueryUserNumResult(String channelID, int num, int ecode) {
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {
    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {
    }

    @Override
    public void onChannelUserList(String[] accounts, int[] uids) {
    }

    @Override
    public void onDbg(String a, byte[] b) {
    }

    @Override
    public void onError(String name, int ecode, String desc) {
    }

    /**
     * Invitation callbacks cover acceptance, ending by either side, failure, messages, receipt and
     * refusal. They are ignored by default.
     */
    @Override
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
    }

    @Override
    public void onInviteEndByMyself(String channelID, String account, int uid) {
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
    }

    @Override
    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
    }

    @Override
    public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
    }

    @Override
    public void onInviteReceived(String channelID, String account, int uid, String extra) {
    }

    @Override
    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
    }

    @Override
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
    }

    @Override
    public void onInvokeRet(String callID, String err, String resp) {
    }

    @Override
    public void onLog(String txt) {
    }

    /**
     * Login, logout and reconnection callbacks. A subclass that tracks connection state must
     * override them, since the defaults record nothing.
     */
    @Override
    public void onLoginFailed(int ecode) {
    }

    @Override
    public void onLoginSuccess(int uid, int fd) {
    }

    @Override
    public void onLogout(int ecode) {
    }

    /**
     * Message callbacks for app, channel and instant messages and for send errors, progress and
     * success. They are empty here.
     */
    @Override
    public void onMessageAppReceived(String msg) {
    }

    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String msg) {
    }

    @Override
    public void onMessageSendError(String messageID, int ecode) {
    }

    @Override
    public void onMessageSendProgress(String account, String messageID, String type, String info) {
    }

    @Override
    public void onMessageSendSuccess(String messageID) {
    }

    @Override
    public void onMsg(String from, String t, String msg) {
    }

    @Override
    public void onQueryUserStatusResult(String name, String status) {
    }

    @Override
    public void onReconnected(int fd) {
    }

    @Override
    public void onReconnecting(int nretry) {
    }

    @Override
    public void onUserAttrAllResult(String account, String value) {
    }

    @Override
    public void onUserAttrResult(String account, String name, String value) {
    }
}
