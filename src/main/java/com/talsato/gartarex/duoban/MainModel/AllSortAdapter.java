/*
 * Renders each AllSort group as a row with a title, an icon and a nested grid of its Sort entries,
 * and opens the product list for a tapped entry. RecyclerView's onCreateViewHolder and
 * onBindViewHolder only forward to createHolder and bindHolder, which do the inflating and
 * binding.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.javaBean.AllSort;
import com.talsato.gartarex.duoban.javaBean.Sort;

import java.util.List;

public class AllSortAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Kept by reference, not copied, so the caller's later additions show once it calls
     * notifyDataSetChanged.
     */
    List<AllSort> sorts;

    public AllSortAdapter(Context context, List<AllSort> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.allsort_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        final AllSort allSort = sorts.get(position);
        holder.title.setText(allSort.getTitle());
        Glide.with(context).load("" + allSort.getThumb()).into(holder.icon);

        //显示grid分类全部信息
        holder.grid.setShowline(0);
        // A new grid adapter and click listener are set on every bind, so a recycled holder never
        // keeps the previous group's entries or targets.
        holder.grid.setAdapter(new MainSortAdapter(context, allSort.getCategory(), 1));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the grid cell's index, shadowing the row position. It indexes
                // the same getCategory list the grid adapter was built from, and allSort is the
                // row object captured at bind time.
                Sort sort = allSort.getCategory().get(position);
                if (sort != null) {
                    //1.跳转到分类列表
                    ProductListActivity.start(context, sort.getCate_id(), sort.getCate_title());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.grid)
        NoSlideGridView grid;
        @BindView(R.id.icon)
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
