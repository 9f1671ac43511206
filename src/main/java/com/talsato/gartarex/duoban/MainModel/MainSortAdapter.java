/*
 * Feeds an AdapterView with Sort categories, one main_sort_item cell each. With type 1 every
 * category is shown. With any other type at most nine are shown, followed by an extra cell that
 * getItem reports as null and getView draws with a fixed icon and the title 全部.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.Sort;

import java.util.List;

public class MainSortAdapter extends BaseAdapter{

    Context context;
    List<Sort> sorts;

    /**
     * Only the value 1 changes behaviour. Zero and every other value use the capped layout with
     * the extra cell.
     */
    int type = 0;

    public MainSortAdapter(Context context, List<Sort> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    public MainSortAdapter(Context context, List<Sort> sorts, int type) {
        this.context = context;
        this.sorts = sorts;
        this.type = type;
    }

    public void setSorts(List<Sort> sorts) {
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        if(type == 1) return sorts.size();
        //首页显示十个全部按钮
        int count = sorts.size();
        // Capping at nine and adding one gives at most ten cells: 12 categories give 10 cells, and
        // 4 give 5.
        count = Math.min(count, 9);
        return count+1;
    }

    @Override
    public Object getItem(int position) {
        //点击更多
        if(type != 1 && position == getCount()-1) return null;
        if(position >= sorts.size()) return null;
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New cells store their holder as the view tag, so recycled cells skip the id lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.main_sort_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Sort sort = (Sort) getItem(position);
        if(sort == null) {
            //点击了更多
            viewHolder.icon.setImageResource(R.drawable.main_sort_all);
            viewHolder.title.setText("全部");
        }else {
            Glide.with(context).load(""+sort.getCate_thumb()).into(viewHolder.icon);
            viewHolder.title.setText(sort.getCate_title());
        }
        return convertView;
    }


    static class ViewHolder{
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
