// Stand-in for AutoGridView (com.liyi.grid.AutoGridView), which the registry does not serve. Lays
// the adapter's cells out as square tiles: in grid mode (1) always three to a row; in nine-grid mode
// (0, the default) one cell alone is shown larger and four cells as two rows of two. Taps on a cell
// go to the OnItemClickListener with the cell's position.
package com.liyi.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.liyi.grid.adapter.BaseAutoGridAdapter;
import com.liyi.grid.adapter.BaseAutoGridHolder;

public class AutoGridView extends ViewGroup {

    private static final int MODE_NINE_GRID = 0;
    private static final int MODE_GRID = 1;
    private static final int COLUMNS = 3;

    private int mMode = MODE_NINE_GRID;
    private final int mSpace;
    private BaseAutoGridAdapter mAdapter;
    private OnItemClickListener mListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setAdapter(BaseAutoGridAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            BaseAutoGridHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            mAdapter.onBindViewHolder(holder, i);
            final View view = holder.itemView;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
    }

    private int columns(int count) {
        if (mMode == MODE_NINE_GRID) {
            if (count == 1) {
                return 1;
            }
            if (count == 4) {
                return 2;
            }
        }
        return COLUMNS;
    }

    private int cellSize(int width, int count) {
        int columns = columns(count);
        int cell = (width - mSpace * (COLUMNS - 1)) / COLUMNS;
        if (mMode == MODE_NINE_GRID && count == 1) {
            cell = cell * 2 + mSpace;
        }
        return columns == 0 ? 0 : Math.max(0, cell);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int cell = cellSize(inner, count);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = count == 0 ? 0 : (count + columns(count) - 1) / columns(count);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpace;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columns(count);
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight(), count);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + mSpace);
            int top = getPaddingTop() + row * (cell + mSpace);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
