/*
 * Renders Product entries as RecyclerView rows through ScrollLoadAdapter, which calls
 * createItemHolder and bindItemHolder as its hooks. Creation inflates main_product_item into a
 * MainViewHolder whose fields are bound by id. Binding casts the holder and item and hands them to
 * bindProduct, which fills in the price, name, order count, intro, three images, age and sex, and
 * the online-time and city labels.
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
import com.talsato.gartarex.duoban.LoadManager.ScrollLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.Product;

public class MainQuickAdpater extends ScrollLoadAdapter {


    public MainQuickAdpater(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }


    //创建ViewHolder
    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createMainViewHolder(parent, viewType);
    }

    //绑定ViewHolder
    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // Both casts assume every holder came from createItemHolder and every item is a Product.
        bindProduct((MainViewHolder)holder, position, (Product)item);
    }




    //创建view holder
    protected MainViewHolder createMainViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_product_item, parent, false);
        return new MainViewHolder(view);
    }


    //绑定view holder
    protected void bindProduct(MainViewHolder holder, int position, Product product){

        // The label joins the yuan sign, the formatted price, a slash and the item's unit, in that
        // order.
        holder.price.setText("¥" + CommonUtils.formatScore(product.getPrice()) + "/" + product.getDanwei());
        holder.name.setText(product .getNickname());

        // The order count goes into the location view, so a count of 12 yields 接单12次.
        String order_num = "接单" + product.getOrder_num() + "次";

        holder.location.setText(""+order_num);
        holder.introduce.setText(product.getInfo());

        // Each image value is first joined to an empty string, so Glide always receives a String
        // to load.
        Glide.with(getContext()).load(""+product.getAvatar()).into(holder.headIcon);

        Glide.with(getContext()).load(""+product.getLevel()).into(holder.grade);
        Glide.with(getContext()).load(""+product.getTag_img()).into(holder.skill);
        holder.sexAge.setAgeAndSex(product.getAge(), product.getSex());

        String activeTime = CommonUtils.formatOnlineStatus(product.getActiveTime());
        String activeCity = product.getLoginCity();
        // A non-empty city gets a trailing separator, so Shanghai becomes "Shanghai | ", while an
        // empty city stays blank.
        if(activeCity.isEmpty()) activeCity = "";
        else activeCity += " | ";
        // A null or empty status clears the label so that a recycled row keeps no stale text.
        // Otherwise a separator is appended.
        if(activeTime == null || activeTime.isEmpty()){
            holder.activeTime.setText("");
        }else {
            holder.activeTime.setText(activeTime+" |");
        }
        holder.activeCity.setText(activeCity);

    }




    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. The
     * constructor fills all eleven fields through ButterKnife.bind.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.location)
        TextView location;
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
        @BindView(R.id.active_time)
        TextView activeTime;
        @BindView(R.id.active_city)
        TextView activeCity;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
