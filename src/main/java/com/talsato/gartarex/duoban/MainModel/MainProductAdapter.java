/*
 * Supplies RecyclerView rows for a list of Product items. Each row is inflated from product_item
 * and wrapped in a ViewHolder whose four fields are bound by id. The framework's
 * onCreateViewHolder and onBindViewHolder only forward to inflateViewHolder and bindViewHolder.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.Product;

import java.util.List;

public class MainProductAdapter extends RecyclerView.Adapter {

    private List<Product> products;



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return products == null ? 0 : products.size();
    }

    public void bindViewHolder(ViewHolder holder, int position){

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false keeps the row out of the parent, because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        bindViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.name)
        TextView name_tv;
        @BindView(R.id.skill)
        TextView skill_tv;
        @BindView(R.id.introduce)
        TextView introduce_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }


    }
}
