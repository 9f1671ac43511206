/*
 * Shows one product category as a horizontal strip of products under the category title, with a
 * more link that opens the category's full product list. The constructor sets up the inner adapter
 * and the product tap, which opens ProductDetailActivity by product id. bind fills the list and
 * the title and replaces the more link's listener so it captures the current ProductModulBean. It
 * uses the same item_modul_hori layout as ChatRoomViewHolder.
 */
package com.talsato.gartarex.duoban.ModularityLayout.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.MainModel.Five.HotProductAdapter;
import com.talsato.gartarex.duoban.MainModel.ProductListActivity;
import com.talsato.gartarex.duoban.ModularityLayout.base.ModularViewHolder;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Main.ProductModulBean;
import com.talsato.gartarex.duoban.javaBean.Product;

public class ProductViewHolder extends ModularViewHolder<ProductModulBean> {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.hori_recycler)
    RecyclerView horiRecycler;
    HotProductAdapter adapter;

    public ProductViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_modul_hori);
        ButterKnife.bind(this, itemView);


        horiRecycler.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HotProductAdapter(context);
        horiRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<Product>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter1, View v, int parentPos, Product data) {
                ProductDetailActivity.start(context, data.getId());
            }
        });

    }

    @Override
    public void bind(final ProductModulBean data) {

        adapter.setItems(data.getList());
        titleTv.setText(data.getCate_title());
        // Set on every bind rather than once in the constructor, because the category id and title
        // come from data; without this, a recycled holder would open its previous category.
        moreTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductListActivity.start(context, data.getCate_id(), data.getCate_title());
                    }
                });

        // Called last so the strip redraws once, after the new list and title are in place.
        adapter.notifyDataSetChanged();
    }
}
