/*
 * Shows emoji items as a horizontal grid of two rows by six columns, paged so that each page is
 * one screen wide, with a point indicator marking the current page. setEmojis swaps the backing
 * list. The adapter maps each grid position to a list index and pads the grid with blank cells.
 * When scrolling stops, the scroll listener snaps to the nearest page. Taps on non-blank cells go
 * to the listener set by setOnItemClickListener.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.PointIndicator;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.synoza.pipi91.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends LinearLayout {

    /**
     * One page holds pageColumns * rowCount = 12 cells. Both values feed the grid span, the cell
     * width and all position arithmetic, so they must change together.
     */
    private int pageColumns = 6;
    private int rowCount = 2;
    private int touchSlop;
    PagerAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.point_layout)
    PointIndicator pointLayout;
    /**
     * Display width in pixels. A page spans exactly this width because each cell is screenWidth /
     * pageColumns wide.
     */
    private int screenWidth;

    private List<? extends EmojiItem> emojis = new ArrayList<>();

    private IndexedCallback<EmojiItem> itemClickListener;

    public EmojiView(Context context) {
        super(context);
        init();
    }

    public EmojiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The view is inflated without attaching and then added with -1, -1 (MATCH_PARENT both
        // ways). ButterKnife.bind below needs this child to be present to find recycler and
        // pointLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.emoji_view, this, false);
        addView(view, -1, -1);

        ButterKnife.bind(this);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

        // In a horizontal grid the span count is the number of rows, so positions fill each column
        // top to bottom before moving right.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), rowCount, RecyclerView.HORIZONTAL, false));

        adapter = new PagerAdapter();
        recycler.setAdapter(adapter);


        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        recycler.addOnScrollListener(scrollListener);
    }



    public void setEmojis(List<? extends EmojiItem> items) {
        // The list is kept by reference, so later edits to it appear only after another notify.
        emojis = items;
        adapter.notifyDataSetChanged();
    }


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LogUtil.w("onScrollStateChanged   :   "+newState);
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                int goalPage = getGoalPage();

                // Distance from the current offset to the goal page's left edge. For example, goal
                // 1, width 1080 and offset 700 give a 380 pixel scroll.
                int off = goalPage * screenWidth - recyclerView.computeHorizontalScrollOffset();
                recycler.smoothScrollBy(off, 0);
                pointLayout.setCurrentPoint(goalPage);
            }
        }
    };

    public interface EmojiItem {
        public String getEmojiThumb();
        public String getEmojiContent();
    }

    private int getGoalPage() {
        GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();

        // Adding half a page (6) and dividing by 12, then subtracting one, rounds to the nearest
        // page. Last visible 17 gives 23/12 = 1, so page 0. Last visible 18 gives 24/12 = 2, so
        // page 1.
        int page = (layoutManager.findLastVisibleItemPosition() + rowCount * pageColumns / 2) / (pageColumns * rowCount);
        if(page <= 0) page = 0;
        else page = page - 1;
        return page;
    }

    public void setOnItemClickListener(IndexedCallback<EmojiItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.ViewHolder> {

        // Items are laid out column by column across pages; map adapter position to list index
        private EmojiItem getItem(int position) {
            // For position 3: i = 0 (page), j = 1 (column), row 3 % 2 = 1, so k = 1*6 + 1 = 7, the
            // second item of the second row. The list is read row by row within each page.
            int i = position / (pageColumns * rowCount);
            int j = position % (pageColumns * rowCount) / rowCount;
            int k = position % rowCount * pageColumns + j + i * (pageColumns * rowCount);
            if(k < emojis.size())
                return emojis.get(k);
            return null;
        }

        @Override
        public EmojiView.PagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_gift, parent, false);
            ViewHolder holder = new ViewHolder(v);
            // Emoji cells reuse the gift cell layout and never show its price view.
            holder.giftPrice.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // This edits the params created by inflating against the parent, so six cells fill one
            // screen width.
            layoutParams.width = screenWidth / pageColumns;
            return holder;
        }

        @Override
        public void onBindViewHolder(EmojiView.PagerAdapter.ViewHolder holder, final int position) {
            final EmojiItem emoji = getItem(position);
            // Blank padding cells clear every field a recycled holder may still carry, including
            // its click listener.
            if(emoji == null) {
                holder.itemView.setOnClickListener(null);
                holder.giftName.setText("");
                Glide.with(getContext()).load((Uri) null).into(holder.giftImg);
                holder.giftImg.setImageDrawable(null);
            }else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Reports the grid position, not the list index k that getItem derived
                            // from it.
                            itemClickListener.onResult(position, emoji);
                        }
                    }
                });
                holder.giftName.setText(emoji.getEmojiContent());
                Glide.with(getContext()).load(Uri.parse(emoji.getEmojiThumb())).into(holder.giftImg);
            }
        }

        @Override
        public int getItemCount() {
            // Always whole pages plus one: 0 items give 12 cells, 13 items give 24, and exactly 12
            // items also give 24. Cells beyond the list bind as blanks.
            return (emojis.size() / (pageColumns * rowCount) + 1) * (pageColumns * rowCount);
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.gift_img)
            ImageView giftImg;
            @BindView(R.id.gift_name)
            TextView giftName;
            @BindView(R.id.gift_price)
            TextView giftPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
