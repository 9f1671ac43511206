/*
 * Shows a horizontal, non-scrolling row of ChatRoom items inside a FrameLayout. Every constructor
 * chains to the three-argument one, which inflates the layout into this view and wires the
 * RecyclerView to a LinearLayoutMangerWrapper, a white spacing decoration and a HeaderListAdapter
 * that starts with an empty list; setDataList later swaps the rows in through that adapter.
 */
package com.synoza.pipi91.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.UniversalItemDecoration;
import com.synoza.pipi91.home.adapter.HeaderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends FrameLayout {

    RecyclerView mRecycleView;
    HeaderListAdapter mAdapter;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before setDataList can be used, since it creates mAdapter; the constructor chain
     * guarantees that.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_header_view, this);
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecycleView.setLayoutManager(new LinearLayoutMangerWrapper(context));
        mRecycleView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.decorationColor = Color.WHITE;
                // Only positions 0 and 1 get a 15dp right gap, so with three items the gaps fall
                // between neighbours and none trails the last; later positions get null.
                if (position < 2) {
                    decoration.right = ViewUtils.dpToPx(15);
                    return decoration;
                }
                return null;
            }
        });

        mAdapter = new HeaderListAdapter(new ArrayList<ChatRoom>());
        mRecycleView.setAdapter(mAdapter);
    }

    public void setDataList(List<ChatRoom> list) {
        mAdapter.replaceData(list);
    }
}
