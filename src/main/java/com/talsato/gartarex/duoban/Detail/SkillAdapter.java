/*
 * Feeds a list widget with one row per Skill, reusing row views through a ViewHolder kept in each
 * row's tag. getView fills the row's image, title, description, order count, price and rating from
 * the Skill at that position, and a tap on the row opens ProductDetailActivity with that skill's
 * id. The list is held by reference, so count and items always reflect its current contents.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.Skill;

import java.util.List;

public class SkillAdapter extends BaseAdapter {

    Context context;
    List<Skill> skills;

    public SkillAdapter(Context context, List<Skill> skills) {
        this.context = context;
        this.skills = skills;
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        return skills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id names a slot in the list rather than a particular
        // skill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row: inflate one, bind a holder and store it in the
        // tag; otherwise the tag holds the holder created when that view was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_skill_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Skill skill = skills.get(position);
        Glide.with(context).
                load("" +skill.getThumb()).
                into(holder.headIcon);
        holder.skillName.setText("技能:"+skill.getTitle());
        holder.skillIntroduct.setText(skill.getInfo());
        holder.orderNum.setText(skill.getOrder_num() + "单");
        holder.price.setText("¥ " + CommonUtils.formatScore(skill.getPrice()) + "元/" + skill.getDanwei());
        // The record value, converted by Float.valueOf, is shown with two decimals, so 4.5 appears
        // as 4.50.
        holder.score.setText(String.format("%.2f", Float.valueOf(skill.getRecord())));
        // The listener is replaced on every call, so a recycled row opens the skill it shows now,
        // not the one it showed before; skill is final so the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.start(context, skill.getId());
            }
        });


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.skill_name)
        TextView skillName;
        @BindView(R.id.skill_introduct)
        TextView skillIntroduct;
        @BindView(R.id.order_num)
        TextView orderNum;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.score)
        AppCompatTextView score;
        @BindView(R.id.user_info)
        RelativeLayout userInfo;

        ViewHolder(View view) {
            // The holder keeps no view reference of its own; it only holds the bound child views
            // and lives in the row's tag.
            ButterKnife.bind(this, view);
        }
    }
}
