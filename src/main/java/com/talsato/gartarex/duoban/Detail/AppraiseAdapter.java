/*
 * Feeds a RecyclerView with appraisal rows followed by one extra footer row whose text shows the
 * load-more state. The caller reports scrolling through checkLoadMore; when the list is near its
 * end and idle, the adapter marks loading, refreshes the footer and fires the listener. Because
 * checkLoadMore acts only at state 0, no further load starts until resetLoadMore brings the state
 * back, and setLoadedAll stops loading for good. loadState is the state shared by these methods
 * and onBindViewHolder, and the footer is always the last position.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.talsato.gartarex.duoban.javaBean.Appraise;
import com.synoza.pipi91.Utils.LogUtil;

import java.util.List;

/**
 * 评价
 */

public class AppraiseAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * 0 means idle, 1 loading, 2 everything loaded; onBindViewHolder picks the footer text from
     * these values.
     */
    int loadState=0;//上拉加载状态
    CompletionListener loadMoreListener;
    List<Appraise> appraises;
    /**
     * Held so checkLoadMore can read visible positions from its layout manager.
     */
    RecyclerView recyclerView;
    public AppraiseAdapter(Context context, List<Appraise> appraises,RecyclerView recyclerView) {
        this.context = context;
        this.appraises = appraises;
        this.recyclerView=recyclerView;
    }
    public void checkLoadMore(){
        // Acts only when idle and under a LinearLayoutManager; any other layout manager never
        // triggers loading.
        if(loadState==0&&recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            int itemCount = linearLayoutManager.getItemCount();
            LogUtil.w(lastPosition+"  "+itemCount);
            // Fires when the last visible position falls within the final three items, footer
            // included. Example: 20 appraises give 21 items, so any position above 17, that is 18
            // or later, triggers.
            if(lastPosition>itemCount-4){
                if(loadMoreListener!=null){
                    // Set before the refresh so the rebound footer shows the loading text, and
                    // before the callback so further scroll checks return early.
                    loadState=1;
                    notifyItemChanged(getItemCount()-1);
                    loadMoreListener.onComplete();
                }
            }
        }
    }

    public void setLoadMoreListener(CompletionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public void resetLoadMore(){
        // Once everything is loaded, a reset cannot reopen loading; otherwise it returns to idle
        // and redraws the footer.
        if(loadState!=2){
            loadState=0;
            notifyItemChanged(getItemCount()-1);
        }
    }
    public void setLoadedAll(){
        loadState=2;
        notifyItemChanged(getItemCount()-1);
    }
    @Override
    public int getItemCount() {
        // One more than the data for the footer, so an empty list still shows one footer row.
        return appraises.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position appraises.size() and gets type 0; every data row gets 1.
        if(position>=appraises.size()){
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have no appraisal behind them, so they show only the state text and return
        // before indexing appraises.
        if(holder instanceof AppraiseAdapter.LoadingViewHolder){
            LoadingViewHolder loadingViewHolder= (LoadingViewHolder) holder;
            switch (loadState){
                case 0:
                    loadingViewHolder.footHint.setText("上拉加载更多");
                    break;
                case 1:
                    loadingViewHolder.footHint.setText("正在加载中");
                    break;
                case 2:
                    loadingViewHolder.footHint.setText("全部数据加载完毕");
                    break;
                default:
                    break;
            }
            return;
        }
        AppraiseAdapter.ViewHolder viewHolder= (ViewHolder) holder;
        Appraise appraise = appraises.get(position);
        viewHolder.userName.setText(appraise.getNickname());
        viewHolder.appraiseContent.setText(appraise.getCommon());
        viewHolder.date.setText(appraise.getCreatetime());
        viewHolder.ratingbar.setRating(appraise.getRecord());
        Glide.with(context).load(""+appraise.getAvatar()).placeholder(R.drawable.empty_pic).into(viewHolder.headIcon);
        // Rows alternate by position: even rows gray, odd rows white.
        if (position%2==0){
            viewHolder.background.setBackgroundResource(R.drawable.circular_rectangle_item_gray);
        }else{
            viewHolder.background.setBackgroundResource(R.drawable.circular_rectangle_item_white);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 from getItemViewType selects the footer layout.
        if(viewType==0){
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_item, parent, false);
            holder=new LoadingViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.appraise_item, parent, false);
            holder=new ViewHolder(view);
        }
        return holder;
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.headIcon)
        ShapeImageView headIcon;
        @BindView(R.id.appraise_content)
        TextView appraiseContent;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.ratingbar)
        AppCompatRatingBar ratingbar;
        @BindView(R.id.background)
        RelativeLayout background;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.footHint)
        TextView footHint;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
