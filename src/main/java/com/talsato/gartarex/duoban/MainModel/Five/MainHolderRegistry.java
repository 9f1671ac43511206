/*
 * Maps each main-page item class to a factory for the view holder that draws it: advert, chat-room
 * and sort modules and product sections each get their own holder. MainFragment hands this
 * registry to its ModularityAdapter, which looks up an item's class to pick the holder.
 */
package com.talsato.gartarex.duoban.MainModel.Five;

import android.content.Context;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.ModularityLayout.LayoutTypeRegistry;
import com.talsato.gartarex.duoban.ModularityLayout.ViewHolderFactory;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.ModularityLayout.holder.AdverModule;
import com.talsato.gartarex.duoban.ModularityLayout.holder.AdverViewHolder;
import com.talsato.gartarex.duoban.ModularityLayout.holder.ChatRoomModule;
import com.talsato.gartarex.duoban.ModularityLayout.holder.ChatRoomViewHolder;
import com.talsato.gartarex.duoban.ModularityLayout.holder.ProductViewHolder;
import com.talsato.gartarex.duoban.ModularityLayout.holder.SortModule;
import com.talsato.gartarex.duoban.ModularityLayout.holder.SortViewHolder;
import com.talsato.gartarex.duoban.javaBean.Main.ProductModulBean;

public class MainHolderRegistry extends LayoutTypeRegistry{

    /**
     * All four registrations happen in the constructor, so the registry is complete once built;
     * the classes match the item types that MainFragment.renderData puts into the list.
     */
    public MainHolderRegistry() {

        register(AdverModule.class, new ViewHolderFactory() {
            @Override
            public ModularViewHolder create(Context context, ViewGroup parent) {
                return new AdverViewHolder(context,parent);
            }
        });
        register(ChatRoomModule.class, new ViewHolderFactory() {
            @Override
            public ModularViewHolder create(Context context, ViewGroup parent) {
                return new ChatRoomViewHolder(context,parent);
            }
        });
        register(SortModule.class, new ViewHolderFactory() {
            @Override
            public ModularViewHolder create(Context context, ViewGroup parent) {
                return new SortViewHolder(context,parent);
            }
        });
        // Product sections are registered by their bean class itself, because renderData adds
        // ProductModulBean objects directly instead of wrapping them in a module.
        register(ProductModulBean.class, new ViewHolderFactory() {
            @Override
            public ModularViewHolder create(Context context, ViewGroup parent) {
                return new ProductViewHolder(context,parent);
            }
        });
    }
}
