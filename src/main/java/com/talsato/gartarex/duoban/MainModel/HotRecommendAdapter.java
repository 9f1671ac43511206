/*
 * Displays recommended products as cells with a square avatar, a nickname and a second image, and
 * opens the product detail page when a cell is tapped. The constructor keeps the item list by
 * reference and records the screen width. onBindViewHolder sizes the avatar from that width and
 * the cell's top padding, loads both images with Glide and sets the click target.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.Detail.ProductDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.HotRecommend;

import java.util.List;

public class HotRecommendAdapter extends RecyclerView.Adapter {

    Context context;

    List<HotRecommend> items;
    /**
     * Display width in pixels, read once when the adapter is created.
     */
    int screenWidth;

    public HotRecommendAdapter(Context context, List<HotRecommend> items) {
        this.context = context;
        this.items = items;
        //获得屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        this.screenWidth=width;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // item is final so the click listener set below can capture it. Each bind sets a new
        // listener, so a recycled view opens the goods id of the row it now shows.
        final HotRecommend item = items.get(position);
        //格子佈局处理
        ViewGroup.LayoutParams params=h.headIcon.getLayoutParams();
        //参数确定
        int w=holder.itemView.getPaddingTop();
        // With a screen width of 720 and a top padding of 8, this gives (720 - 52.8) / 3 = 222.4,
        // stored as 222 after the int cast.
        double width=screenWidth-((double)w)*6.6;
        width/=3.0;
        //设置图片宽高
        params.width=(int)width;
        params.height=(int)width;
        h.headIcon.setLayoutParams(params);
        //设置显示

        Glide.with(context).load("" + item.getAvatar()).into(h.headIcon);
        h.name.setText(item.getNickname());
        // The title value is passed to Glide as the image source for skillName rather than set as
        // text.
        Glide.with(context).load("" + item.getTitle()).into(h.skillName);
        //item点击
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到商品详情页面
                ProductDetailActivity.start(context,item.getGoods_id());
            }
        });
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend, parent, false);
        return new ViewHolder(itemView);
    }

    //viewholder
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.skill_name)
        ImageView skillName;
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
