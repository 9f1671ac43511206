/*
 * Shows a module's categories in a non-scrolling grid whose cells open the product list for their
 * category. The constructor creates one MainSortAdapter with an empty list. Each bind gives that
 * adapter the module's sorts, attaches it to the grid again and sets a new item listener, which
 * reads the tapped cell back from the adapter.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.MainModel.AllSortActivity;
import com.talsato.gartarex.duoban.MainModel.MainSortAdapter;
import com.talsato.gartarex.duoban.MainModel.ProductListActivity;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.javaBean.Sort;

import java.util.ArrayList;

public class SortViewHolder extends ModularViewHolder<SortModule> {
    @BindView(R.id.head_classify)
    NoSlideGridView headClassify;

    public SortViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_modul_sort);
        ButterKnife.bind(this, itemView);
        adapter = new MainSortAdapter(context, new ArrayList<Sort>());
    }

    MainSortAdapter adapter;

    @Override
    public void bind(SortModule data) {

        adapter.setSorts(data.getItems());
        // Setting the adapter again on every bind makes the grid reload from the list that
        // setSorts just received.
        headClassify.setAdapter(adapter);
        headClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns an Object here, hence the cast to Sort.
                Sort sort = (Sort) adapter.getItem(position);
                // a cell without a sort opens the full category list
                if (sort != null) {
                    ProductListActivity.start(context, sort.getCate_id(), sort.getCate_title());
                } else {
                    context.startActivity(new Intent(context, AllSortActivity.class));
                }
            }
        });
    }
}
