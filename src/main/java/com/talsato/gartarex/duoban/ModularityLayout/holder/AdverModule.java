/*
 * Holds a list of AdvertBean entries as one list row and also acts as the factory that creates an
 * AdverViewHolder, so one instance can be passed to LayoutTypeRegistry.register together with its
 * own class.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.ModularityLayout.ModularData;
import com.talsato.gartarex.duoban.ModularityLayout.ViewHolderFactory;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.javaBean.Model.AdvertBean;

import java.util.ArrayList;
import java.util.List;

public class AdverModule implements ViewHolderFactory, ModularData<List<AdvertBean>> {

    public AdverModule(List<AdvertBean> advertBeen) {
        items = advertBeen;
    }

    @Override
    public ModularViewHolder create(Context context, ViewGroup parent) {
        return new AdverViewHolder(context, parent);
    }

    /**
     * The field initializer runs before the constructor body, so this empty list is always
     * replaced by the constructor argument, including a null one.
     */
    List<AdvertBean> items = new ArrayList<>();

    public List<AdvertBean> getItems() {
        return items;
    }

}
