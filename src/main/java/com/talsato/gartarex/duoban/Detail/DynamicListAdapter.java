/*
 * Shows square thumbnails for a user's dynamic list items on top of BaseListAdapter, which
 * supplies the context and each item. onCreateViewHolder reads the screen width and a 5dp margin
 * into fields that bindItem then uses to size every image, so a holder must be created before any
 * binding. The thumbnail link is normalized before Glide loads it.
 */
package com.talsato.gartarex.duoban.Detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.User;

public class DynamicListAdapter extends BaseListAdapter<User.DynamicList, DynamicListAdapter.ViewHolder> {
    private int containerWidth;
    private int margin;
    @Override
    protected void bindItem(ViewHolder holder, int position, User.DynamicList item) {
        ViewGroup.LayoutParams layoutParams = holder.ivDynamic.getLayoutParams();
        // Fits 4.5 thumbnails across the screen after twelve margins. Example: 1080px width and a
        // 15px margin give (1080 - 180) / 4.5 = 200px.
        double size = (containerWidth - 12*margin)/4.5;
        // Width and height share one value, so each image is square; the cast drops the fraction.
        layoutParams.width=layoutParams.height=(int)(size);
        holder.ivDynamic.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(StringUtils.normalizeUrl(item.getThumb())).into(holder.ivDynamic);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_list,parent,false);
        // Recomputed for each new holder, though the values depend only on the screen, not on the
        // item.
        containerWidth = CommonUtils.getScreenWidth(parent.getContext());
        margin = CommonUtils.dpToPx(parent.getContext(), 5.0F);
        return new ViewHolder(view);
    }
    protected DynamicListAdapter() {
        super(null);
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_dynamic)
        ShapeImageView ivDynamic;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
