package com.talsato.gartarex.duoban.MsgFragment;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 首页“消息”页：融云会话列表（私聊），点击进入会话。
 */
public class KConversationListFragment extends ConversationListFragment {
}
