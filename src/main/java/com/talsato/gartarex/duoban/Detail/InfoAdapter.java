/*
 * Lists name and value pairs as rows of a ListView-style BaseAdapter, one user_info_item row per
 * InfoItem. getView reuses recycled rows: a new row is inflated and its ViewHolder stored as the
 * view's tag, while a recycled row gets its holder back from that tag. This way the id lookups run
 * once per row view rather than on every bind. The list is kept by reference from the constructor.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;

import java.util.List;

/**
 * 用户信息的adapter
 */

public class InfoAdapter extends BaseAdapter {
    Context context;
    List<InfoItem> items;

    public InfoAdapter(Context context, List<InfoItem> items) {
        this.context = context;
        this.items = items;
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
        // Position serves as the id, so an id names a slot, not a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to reuse; the tag set here is what the else
        // branch reads back.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.user_info_item,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        InfoItem infoItem= items.get(position);
        holder.infoName.setText(infoItem.name);
        holder.infoValue.setText(infoItem.value);
        return convertView;
    }
    /**
     * Plain pair of display strings; its package-visible fields are read directly by getView.
     */
    public static class InfoItem{
        String name;
        String value;

        public InfoItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    static class ViewHolder {
        @BindView(R.id.info_name)
        TextView infoName;
        @BindView(R.id.info_value)
        TextView infoValue;
        @BindView(R.id.background)
        RelativeLayout background;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
