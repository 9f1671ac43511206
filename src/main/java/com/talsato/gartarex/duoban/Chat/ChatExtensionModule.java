/*
 * Chooses the attachment plugins offered in a conversation's input bar. Private chats get exactly
 * an image picker and an order plugin, and every other conversation type falls back to the parent
 * module's default plugin list.
 */
package com.talsato.gartarex.duoban.Chat;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A fresh list is built on each call, so later changes to it do not affect other
        // conversations.
        if(conversationType.equals(Conversation.ConversationType.PRIVATE)){
            List<IPluginModule> pluginModuleList=new ArrayList<>();
            pluginModuleList.add(new ImagePlugin());
            pluginModuleList.add(new OrderPluginModule());
            return pluginModuleList;
        }else {
            return super.getPluginModules(conversationType);
        }

    }
}
