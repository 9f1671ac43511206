/*
 * Renders a ranking list in which the first row has its own layout and holder. getItemViewType
 * returns 0 only for position 0, onCreateViewHolder inflates by that type, and onBindViewHolder
 * casts the holder using the same position test, so these three methods must stay in step. The
 * type field chooses between two score labels. Ranks two and three get badge backgrounds, while
 * lower ranks show their number over a background image. Each bind also sets the avatar, name, age
 * and sex view and VIP icon.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.Billboard;
import com.synoza.pipi91.Utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class BillboardItemAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the list it is given; the fragment only passes a non-null one, and
     * getItemCount calls size on it.
     */
    private List<Billboard> billboards;
    private Context context;
    /**
     * 1 selects the first score label and any other value the second, mirroring the fragment's
     * type argument.
     */
    private int type;

    public BillboardItemAdapter(Context context, List<Billboard> billboards, int type) {
        this.context = context;
        this.billboards = billboards;
        this.type = type;
    }

    public void updateData(List<Billboard> list) {
        // Replaces an empty list, as judged by CheckUtils.empty, with a new ArrayList; the caller
        // must still notify the adapter to redraw.
        billboards = CheckUtils.empty(list) ? new ArrayList<Billboard>() : list;
    }

    @Override
    public int getItemCount() {
        return billboards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses view type 0, which onCreateViewHolder maps to ViewHolderOne.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Billboard billboard = billboards.get(position);
        if (position == 0) {
            ViewHolderOne one = (ViewHolderOne) holder;
            // String concatenation turns a null avatar into the text "null" rather than passing
            // null to Glide.
            Glide.with(context).load("" + billboard.getAvatar()).into(one.sivIcon);
            one.tvName.setText(billboard.getNickname());
            // The top row always shows a fixed rank label and the highlight colour.
            one.tvPosition.setText("NO1");
            one.tvContribution.setTextColor(ContextCompat.getColor(context, R.color.paymentMoney));
            one.svSex.setAgeAndSex(billboard.getAge(), billboard.getSex());
            if (type == 1) {
                one.tvContribution.setText("贡献值 " + billboard.getSummy());
            } else {
                one.tvContribution.setText("魅力值 " + billboard.getSummy());
            }
            // is_vip 0 hides the badge; any other value shows the icon VipGradeUtil picks from
            // level and is_vip.
            if (billboard.getIs_vip() == 0) {
                one.ivVip.setVisibility(View.GONE);
            } else {
                one.ivVip.setVisibility(View.VISIBLE);
                one.ivVip.setImageResource(VipGradeUtil.getVipIcon(billboard.getLevel(),billboard.getIs_vip()));
            }
        } else {
            ViewHolderTwo two = (ViewHolderTwo) holder;
            Glide.with(context).load("" + billboard.getAvatar()).into(two.sivIcon);
            two.tvName.setText(billboard.getNickname());
            // Holders are recycled across positions, so the background image, rank text and colour
            // are reset first; otherwise a row last bound as rank five would keep its number and
            // image when reused for rank two.
            two.ivPositionBg.setVisibility(View.GONE);
            two.tvPosition.setText("");
            two.tvContribution.setTextColor(ContextCompat.getColor(context, R.color.text_black_shallow));
            // Ranks two and three show only a badge background and the highlight colour, with the
            // rank text left empty.
            if (position == 1) {//第二名
                two.tvContribution.setTextColor(ContextCompat.getColor(context, R.color.paymentMoney));
                two.tvPosition.setBackgroundResource(R.drawable.billboar_2);
            } else if (position == 2) {//第三名
                two.tvPosition.setBackgroundResource(R.drawable.billboar_3);
                two.tvContribution.setTextColor(ContextCompat.getColor(context, R.color.paymentMoney));
            } else {
                // Example: position 4 shows "5" over the background image, and
                // setBackgroundResource(0) clears any badge left from ranks two or three.
                two.ivPositionBg.setVisibility(View.VISIBLE);
                two.tvPosition.setBackgroundResource(0);
                two.tvPosition.setText(String.valueOf(position + 1));

            }
            two.svSex.setAgeAndSex(billboard.getAge(), billboard.getSex());
            if (type == 1) {
                two.tvContribution.setText("贡献值 " + billboard.getSummy());
            } else {
                two.tvContribution.setText("魅力值 " + billboard.getSummy());
            }
            if (billboard.getIs_vip() == 0) {
                two.ivVip.setVisibility(View.GONE);
            } else {
                two.ivVip.setVisibility(View.VISIBLE);
                two.ivVip.setImageResource(VipGradeUtil.getVipIcon(billboard.getLevel(),billboard.getIs_vip()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // while RecyclerView does the attaching.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_item_billboard_one, parent, false);
            ViewHolderOne one = new ViewHolderOne(inflate);
            return one;
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_item_billboard_two, parent, false);
            ViewHolderTwo two = new ViewHolderTwo(inflate);
            return two;
        }
    }

    /**
     * View holder for the top row only; its constructor fills the annotated fields from the item
     * view.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder {
        @BindView(R.id.siv_icon)
        ShapeImageView sivIcon;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_contribution)
        TextView tvContribution;
        @BindView(R.id.sv_sex)
        SexAgeView svSex;
        @BindView(R.id.iv_vip)
        ImageView ivVip;

        ViewHolderOne(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for every row after the first; ivPositionBg backs the rank number shown from rank
     * four down.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.iv_positionBg)
        ImageView ivPositionBg;
        @BindView(R.id.siv_icon)
        ShapeImageView sivIcon;
        @BindView(R.id.tv_contribution)
        TextView tvContribution;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.sv_sex)
        SexAgeView svSex;
        @BindView(R.id.iv_vip)
        ImageView ivVip;

        ViewHolderTwo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
