/*
 * Builds a fresh ModularViewHolder inside a given parent; the registry keeps one factory per
 * registered data class and calls it from createViewHolder.
 */
package com.talsato.gartarex.duoban.ModularityLayout;

import android.content.Context;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;

public interface ViewHolderFactory {
    ModularViewHolder create(Context context , ViewGroup parent);
}
