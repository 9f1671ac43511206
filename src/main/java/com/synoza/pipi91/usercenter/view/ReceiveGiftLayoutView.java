/*
 * Displays the gifts a user has received in a four-column grid and hides itself when the user has
 * none. The RecyclerView, its spacing and an adapter over an empty list are set up once at
 * construction. bindData only swaps the adapter's data.
 */
package com.synoza.pipi91.usercenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.base.UniversalItemDecoration;
import com.synoza.pipi91.usercenter.ReceiveGiftAdapter;

import java.util.ArrayList;

public class ReceiveGiftLayoutView extends LinearLayout {

    @BindView(R.id.recyclerview_gift)
    RecyclerView recyclervieGift;
    private ReceiveGiftAdapter mReceiveGiftAdapter;

    public ReceiveGiftLayoutView(Context context) {
        this(context, null);
    }

    public ReceiveGiftLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiveGiftLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_receive_gift_layout_list, this);
        ButterKnife.bind(this);
        recyclervieGift.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                // The decoration color is transparent, so only the gap shows, not a colored bar.
                ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.decorationColor = Color.TRANSPARENT;
                // every column but the last of the 4-column grid gets a right gap
                if (position % 4 != 3) {
                    decoration.right = getResources().getDimensionPixelOffset(R.dimen.x50);
                    return decoration;
                }
                return null;
            }
        });
        recyclervieGift.setLayoutManager(new GridLayoutManager(context,4));
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        mReceiveGiftAdapter=new ReceiveGiftAdapter(new ArrayList<User.GiftListBean>());
        recyclervieGift.setAdapter(mReceiveGiftAdapter);
    }

    public void bindData(User user) {
        // When CheckUtils.empty reports no gifts, the whole section is hidden and the adapter
        // keeps its previous data.
        if (CheckUtils.empty(user.getGift_list())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mReceiveGiftAdapter.replaceData(user.getGift_list());
        }
    }
}
