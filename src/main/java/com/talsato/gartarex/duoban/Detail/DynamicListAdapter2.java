/*
 * Shows dynamic entries as square thumbnails, sizing each cell from the screen width so that about
 * four and a half cells span it.
 */
package com.talsato.gartarex.duoban.Detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.User;

import java.util.List;

/**
 * 详情页中的动态
 */

public class DynamicListAdapter2 extends BaseAdapter {

    /**
     * Backing list; count, item and view lookups all index straight into it.
     */
    private List<User.DynamicList> items;
    private Activity activity;
    private int screenWidth;
    private int spacing;

    public DynamicListAdapter2(Activity activity, List<User.DynamicList> data) {
        this.activity = activity;
        this.items = data;
        // Width and spacing are computed once, in pixels, and reused for every cell.
        screenWidth = CommonUtils.getScreenWidth(activity);
        spacing = CommonUtils.dpToPx(activity, 5.0F);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_dynamic_list, parent, false);
        final ShapeImageView iv = (ShapeImageView) v.findViewById(R.id.iv_dynamic);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // The side is (width minus twelve spacings) / 4.5, truncated: width 1080 and spacing 15
        // give (1080 - 180) / 4.5 = 200 px.
        lp.height = lp.width = (int) ((screenWidth - spacing * 12) / 4.5);
        iv.setLayoutParams(lp);
        // The thumb URL goes through normalizeUrl before Glide loads it.
        Glide.with(activity).load(StringUtils.normalizeUrl(items.get(position).getThumb())).into(iv);
        return v;
    }
}
