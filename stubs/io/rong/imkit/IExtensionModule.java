// Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionModule (the IM SDK is not served): gives
// the input-bar plugins for a conversation type (registered with RongExtensionManager).
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
