/*
 * Shows Product rows through LoadMoreAdapter, which calls onCreateItemViewHolder and
 * onBindItemViewHolder for item rows. Each row is inflated from main_product_item into a
 * ViewHolder with nine bound views. Binding fills in the price, name, intro, city, three images
 * and the age and sex view, and sets a click handler that opens ProductDetailActivity for the
 * product's id.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.Product;

import java.util.List;

public class MyMainAdapter extends LoadMoreAdapter<Product>{
    public MyMainAdapter(Context context, List<Product> items, RecyclerView recyclerView) {
        // The context, list and RecyclerView pass straight to the base class, together with a
        // false flag whose effect is set by LoadMoreAdapter.
        super(context, items, recyclerView, false);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext2());
        View view = inflater.inflate(R.layout.main_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, final Product product) {
        ViewHolder viewHolder = (ViewHolder)holder;

        // The row's product is read from the adapter by position; the product argument is not used
        // in this method.
        final Product item = getItem(position);

        // The price label joins the yuan sign, the formatted price, a slash and the unit, in that
        // order.
        viewHolder.price.setText("¥" + CommonUtils.formatScore(item.getPrice()) + "/" + item.getDanwei());
        viewHolder.name.setText(item.getNickname());
        viewHolder.introduce.setText(item.getInfo());

        // Here the location view shows the city, whereas MainQuickAdpater puts an order count in
        // the same view.
        viewHolder.location.setText(item.getCity());
        Glide.with(getContext2()).load(""+item.getAvatar()).into(viewHolder.headIcon);


        Glide.with(getContext2()).load(""+item.getLevel()).into(viewHolder.grade);

        //标签
        Glide.with(getContext2()).load(""+item.getTag_img()).into(viewHolder.skill);

        // Each bind sets a new listener that replaces the one from the row's earlier item, so a
        // recycled row opens the product it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.start(getContext2(), item.getId());
            }
        });


        //年龄和性别
        viewHolder.sexAge.setAgeAndSex(item.getAge(), item.getSex());

    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.sex_age)
        SexAgeView sexAge;
        @BindView(R.id.skill)
        ImageView skill;
        @BindView(R.id.grade)
        ImageView grade;
        @BindView(R.id.layout_center)
        LinearLayout layoutCenter;
        @BindView(R.id.introduce)
        TextView introduce;
        @BindView(R.id.location)
        TextView location;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
