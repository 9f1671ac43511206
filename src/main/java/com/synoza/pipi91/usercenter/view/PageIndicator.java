/*
 * Draws one dot per photo in a horizontal row and highlights the dot of the current page.
 * initDataAndView must run before onPageSelected, because it sets the page count, the dot list and
 * both drawables. Calling it again adds a second set of dots.
 */
package com.synoza.pipi91.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout {

    private List<ImageView> mImgList;
    private int mPageCount;
    private int img_select;
    private int img_unSelect;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void initDataAndView(List<User.PhotoBean> list) {
        mPageCount = list.size();
        mImgList = new ArrayList<>();
        img_select = R.drawable.dot_select;
        img_unSelect = R.drawable.dot_unselect;
        for (int i = 0; i < mPageCount; i++) {
            ImageView mImg = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Size and margins are raw pixel values, not density-scaled.
            layoutParams.height = 25;
            layoutParams.width = 25;
            // The first dot starts selected.
            if (i == 0) {
                mImg.setBackgroundResource(img_select);
            } else {
                mImg.setBackgroundResource(img_unSelect);
            }
            addView(mImg, layoutParams);
            mImgList.add(mImg);
        }
    }


    public void onPageSelected(int position) {
        for (int i = 0; i < mPageCount; i++) {
            // Wraps positions past the count: with five pages, position 7 selects dot 2. With zero
            // pages the loop never runs, so the modulo is never evaluated.
            if (position % mPageCount == i) {
                mImgList.get(i).setBackgroundResource(img_select);
            } else {
                mImgList.get(i).setBackgroundResource(img_unSelect);
            }
        }
    }

}
