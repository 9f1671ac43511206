/*
 * Fills the rows of a product list with one Product each. A row shows an avatar sized from the
 * screen width, a skill image, the nickname, the price per unit, a status-and-city line and a
 * badge. The constructor records the screen width once; onCreateViewHolder inflates a row and
 * binds its views through ViewHolder; bindItem then writes every view for the item, including
 * clearing the badge, so a recycled row keeps nothing from its previous item.
 */
package com.talsato.gartarex.duoban.MainModel.Five;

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
import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.Product;

public class HotProductAdapter extends BaseListAdapter<Product,HotProductAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hot_recommend, parent, false);
        return new ViewHolder(view);
    }
    int screenWidth;
    public HotProductAdapter(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once at construction; every bindItem sizes icons from this stored value.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }
    @Override
    protected void bindItem(final HotProductAdapter.ViewHolder holder, final int position, final Product item) {

        // Icon side: screen width minus five paddings, divided by 2.65
        ViewGroup.LayoutParams layoutparams = holder.headIcon.getLayoutParams();
        // The row's top padding serves as the gap unit across the whole width.
        int padding=(int)holder.itemView.getPaddingTop();
        int validWidth=screenWidth-padding*5;
        // Example: screen width 1080 and padding 20 give validWidth 1080 - 100 = 980, and 980 /
        // 2.65 ≈ 369.8, which the int cast truncates to 369.
        int with=(int)(validWidth /2.65);
        layoutparams.height = with;
        layoutparams.width = with;
        holder.headIcon.setLayoutParams(layoutparams);
        Glide.with(getContext()).load(StringUtils.normalizeUrl(item.getAvatar())).into(holder.headIcon);
        holder.name.setText( item.getNickname() );
        Glide.with(getContext()).load(StringUtils.normalizeUrl(item.getTitle())).into(holder.skillName);
        // %.0f rounds the price to a whole number, so a price of 12.5 with unit "hour" prints
        // "¥13/hour".
        holder.priceTv.setText(String.format("¥%.0f/%s",item.getPrice() , item.getDanwei()));
        String active = CommonUtils.formatOnlineStatus(item.getActiveTime());
        // The " | " separator goes before the city only when there is status text; with no status
        // the line is the city alone, and with no city it is the status alone.
        String city="";
        if(active==null||active.isEmpty()){
            if(item.getLoginCity()!=null&&!item.getLoginCity().isEmpty()) {
                city = item.getLoginCity();
            }
        }else {
            if(item.getLoginCity()!=null&&!item.getLoginCity().isEmpty()){
                city=" | "+item.getLoginCity();
            }
        }
        holder.active.setText(active+city);
        ViewGroup.LayoutParams layoutparams1= holder.active.getLayoutParams();
        // Gives the status line the same width as the icon side computed above.
        layoutparams1.width=with;
        holder.active.setLayoutParams(layoutparams1);
        // Tag 1 shows the recommend badge and 2 the hot badge; any other value sets resource 0,
        // which clears the image so a recycled row drops an old badge.
        if(item.getRecommend_tag()==1){
            holder.recommend.setImageResource(R.drawable.product_recommend);
        }else if(item.getRecommend_tag()==2){
            holder.recommend.setImageResource(R.drawable.product_hot);
        }else {
            holder.recommend.setImageResource(0);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.skill_name)
        ImageView skillName;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView priceTv;
        @BindView(R.id.active)
        TextView active;
        @BindView(R.id.recommend)
        ImageView recommend;
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
