/*
 * Shows a list of skills as rows in a RecyclerView. onCreateViewHolder inflates the row layout and
 * binds its views into a ViewHolder, and bindItem, called by BaseListAdapter with the row's Skill,
 * fills in the thumbnail, name and price. The same list and context are handed to the base class
 * and also kept in fields here.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.Skill;

import java.util.List;

public class RoomDialogSkillAdapter extends BaseListAdapter<Skill,RoomDialogSkillAdapter.ViewHolder>{

    List<Skill> skills;
    Context context2;
    public RoomDialogSkillAdapter(Context context2,List<Skill> skills ) {
        super(context2,skills);
        this.context2 = context2;
        this.skills = skills;

    }
    @Override
    protected void bindItem(ViewHolder holder, int position, Skill skill) {
        // The thumbnail URL passes through StringUtils.normalizeUrl before Glide loads it into the
        // avatar view.
        Glide.with(context2).
                load(StringUtils.normalizeUrl(skill.getCate_thumb())).
                into(holder.skillAvatar);
        holder.skillName.setText(skill.getCate_title());
        // Price text is the formatted price, "元/", then the unit: if formatScore returns "50" and
        // the unit is "局", the row shows "50元/局".
        holder.skillPrice.setText(CommonUtils.formatScore(skill.getPrice()) + "元/" + skill.getDanwei());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context2).inflate(R.layout.item_room_dialog_skills, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.skill_avatar)
        ShapeImageView skillAvatar;
        @BindView(R.id.skill_name)
        TextView skillName;
        @BindView(R.id.skill_price)
        TextView skillPrice;
        public ViewHolder(View view) {
            super(view);
            // Fills the three annotated fields from the row view; each id must exist in
            // item_room_dialog_skills with a matching type, or binding throws.
            ButterKnife.bind(this,view);
        }
    }
}
