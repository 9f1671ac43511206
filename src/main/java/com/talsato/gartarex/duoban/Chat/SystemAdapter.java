/*
 * Shows announcements or system notices in a paged list, with one system_item row per Notify. The
 * type passed in is handed to each ViewHolder, which picks the head icon from it. In binding, type
 * 0 with a non-empty URL shows a check button that opens the URL in WebActivity.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.Notify;

import java.util.List;

public class SystemAdapter extends LoadMoreAdapter<Notify> {

    /**
     * 0 means announcements and 1 means system notices. Only 0 enables the link button in
     * onBindItemViewHolder.
     */
    final int type;

    public SystemAdapter(Context context, List<Notify> data, RecyclerView recyclerView, int type) {
        super(context, data, recyclerView);
        this.type=type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // getContext2 comes from LoadMoreAdapter and is used both for inflation and to start
        // WebActivity.
        LayoutInflater inflater = LayoutInflater.from(getContext2());
        View view = inflater.inflate(R.layout.system_item, parent, false);

        return new ViewHolder(view,type);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position,Notify notify) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.creatTime.setText(getItem(position).getCreatetime());
        holder1.textTitle.setText(getItem(position).getTitle());
        holder1.textContent.setText(getItem(position).getContent());
        // getUrl() must not be null, or equals throws NullPointerException. Both branches set
        // visibility because recycled holders keep the state of their previous row.
        if(type==0&&!getItem(position).getUrl().equals("")){
            holder1.immCheck.setVisibility(View.VISIBLE);
            holder1.line.setVisibility(View.VISIBLE);
            // The listener captures the position at bind time and looks the item up again on
            // click.
            holder1.immCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.start(getContext2(),getItem(position).getUrl(),getItem(position).getTitle());
                }
            });
        }else {
            holder1.immCheck.setVisibility(View.GONE);
            holder1.line.setVisibility(View.GONE);
        }
    }

    //ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.creat_time)
        TextView creatTime;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_content)
        TextView textContent;
        @BindView(R.id.imm_check)
        TextView immCheck;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View view, int type) {
            super(view);
            ButterKnife.bind(this, view);
            // Any type other than 0 or 1 keeps the icon set in the layout.
            switch (type){
                case 0:
                    headIcon.setImageResource(R.drawable.chat_announcement);
                    break;
                case 1:
                    headIcon.setImageResource(R.drawable.chat_sys_notify);
                    break;
            }
        }
    }
}
