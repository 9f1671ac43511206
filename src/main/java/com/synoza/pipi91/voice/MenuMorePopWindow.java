/*
 * Builds a bubble popup tied to an anchor view, with one entry for the voice changer and one for
 * music. Each tap forwards to the CallBack given at construction, if there is one, and then closes
 * the popup. show places the popup with its arrow pointing down at the anchor.
 */
package com.synoza.pipi91.voice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.synoza.pipi91.R;

public class MenuMorePopWindow {
    private final Context mContext;
    private final BubblePopupWindow mPopupWindow;
    private View contentView;
    private final BubbleLinearLayout bubbleLinearLayout;
    private View anchorView;
    private CallBack mCallBack;

    public MenuMorePopWindow(View anchorView, CallBack callBack) {
        mContext = anchorView.getContext();
        this.anchorView = anchorView;
        this.mCallBack = callBack;
        contentView = View.inflate(mContext, R.layout.view_more_pop_menu, null);
        bubbleLinearLayout = contentView.findViewById(R.id.bubble_view);
        bubbleLinearLayout.setFillColor(Color.parseColor("#e605021A"));
        bubbleLinearLayout.setBorderColor(Color.parseColor("#e605021A"));
        bubbleLinearLayout.setCornerRadius(anchorView.getContext().getResources().getDimension(R.dimen.x20));
        bubbleLinearLayout.setArrowHeight(1);
        bubbleLinearLayout.setArrowWidth(1);
        bubbleLinearLayout.setArrowPosDelta(1);
        // The listeners are attached before mPopupWindow is assigned. This works because they read
        // it only when tapped, after the constructor has finished.
        initView(contentView);
        mPopupWindow = new BubblePopupWindow(contentView, bubbleLinearLayout);

    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.tv_changer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null CallBack is allowed; the tap then only dismisses the popup.
                if (mCallBack != null) {
                    mCallBack.onShowChanger();
                }
                mPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onShowMusic();
                }
                mPopupWindow.dismiss();
            }
        });
    }

    public void show() {
        // Uses the same x20 dimension as the corner radius, here read as a whole pixel offset.
        mPopupWindow.showArrowTo(anchorView, BubbleStyle.ArrowDirection.Down, mContext.getResources().getDimensionPixelOffset(R.dimen.x20));
    }

    public interface CallBack {
        void onShowChanger();

        void onShowMusic();
    }
}
