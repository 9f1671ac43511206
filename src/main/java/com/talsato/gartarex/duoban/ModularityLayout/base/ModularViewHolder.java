/*
 * Base row holder: inflates the given layout against the parent without attaching it, because
 * RecyclerView attaches item views itself, and keeps the Context for subclasses that start
 * activities. Subclasses fill their views in bind, which runs again each time the holder is
 * reused.
 */
package com.talsato.gartarex.duoban.ModularityLayout.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.ModularityLayout.ModularData;

public abstract class ModularViewHolder<TH extends ModularData> extends RecyclerView.ViewHolder {
    protected Context context;

    public ModularViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutResId) {
        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        this.context = context;
    }

    public abstract void bind(TH data);
}
