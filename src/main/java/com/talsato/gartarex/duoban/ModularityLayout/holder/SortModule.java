/*
 * Wraps a list of Sort categories as one list row for SortViewHolder; the constructor's argument
 * replaces the field's initial empty list.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import com.talsato.gartarex.duoban.ModularityLayout.ModularData;
import com.talsato.gartarex.duoban.javaBean.Sort;

import java.util.ArrayList;
import java.util.List;

public class SortModule implements ModularData<List<Sort>> {

    public SortModule(List<Sort> sais) {

        items = sais;
    }

    List<Sort> items = new ArrayList<>();

    public List<Sort> getItems() {
        return items;
    }

}
