package com.talsato.gartarex.duoban.ModularityLayout;

import android.content.Context;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutTypeRegistry {

    private HashMap<Class<? extends ModularData>, ViewHolderFactory> factories = new HashMap<>();

    // the registration order gives each data type its view type index
    private List<Class<? extends ModularData>> types = new ArrayList<>();

    /**
     * Matches the exact class, so a subclass of a registered type also gets index 0, as does any
     * type when nothing is registered.
     */
    public int getTypeIndex(Class<? extends ModularData> modular) {
        int index = types.indexOf(modular);
        if (index == -1) {
            // the throwable is only created, not thrown; unknown types fall back to the first layout
            new Throwable("未注册的数据类型");
            index = 0;
        }
        return index;
    }

    public ModularViewHolder createViewHolder(int typeIndex, Context context, ViewGroup parent) {
        if (typeIndex < 0 || typeIndex >= types.size()) {
            new Throwable("不支持的布局类型");
        }
        // An index outside 0..size-1 throws IndexOutOfBoundsException here.
        Class<? extends ModularData> type = types.get(typeIndex);

        return factories.get(type).create(context, parent);
    }

    /**
     * Registering a class twice replaces its factory but adds a second list entry; indexOf keeps
     * returning the first.
     */
    public void register(Class<? extends ModularData> mistry, ViewHolderFactory factory) {
        factories.put(mistry, factory);
        types.add(mistry);
    }
}
