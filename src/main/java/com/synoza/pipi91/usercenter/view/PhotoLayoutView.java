/*
 * Shows a user's photos in an AutoGridView and opens them in a full-screen ImageViewer. On the
 * signed-in user's own profile, bindData always shows the grid with an add tile and can reopen the
 * viewer at a given index. On other profiles the section hides when there are no photos. Tapping
 * the add tile starts the Matisse image picker; any other tap opens the viewer at that position.
 */
package com.synoza.pipi91.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.javaBean.User;
import com.liyi.grid.AutoGridView;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.LoginHelper;
import com.synoza.pipi91.usercenter.AutoGridViewAdapter;
import com.synoza.pipi91.usercenter.MyPhotoAdapter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import indi.liyi.viewer.ImageViewer;

public class PhotoLayoutView extends LinearLayout {

    private boolean isSelf = false;
    @BindView(R.id.auto_grid_view)
    AutoGridView autoGridView;
    private ImageViewer mImageViewer;
    private MyPhotoAdapter mPhotoAdapter;
    private AutoGridViewAdapter mAutoAdapter;

    public PhotoLayoutView(Context context) {
        this(context, null);
    }

    public PhotoLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_photo_layout_list, this);
        ButterKnife.bind(this);
        autoGridView.setMode(1);
        autoGridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // 如果此时的位置是添加按钮处，则打开相册，并限制最大数量
                if (isSelf && mAutoAdapter.getSourceList().size() < 9 && pos == mAutoAdapter.getItemCount() - 1) {
                    // The view's context must be an Activity for this cast; the picker answers
                    // with request code 0.
                    Matisse.from((Activity) getContext())
                            .choose(MimeType.ofImage())
                            .originalEnable(false)
                            .capture(false)
                            .showSingleMediaType(true)
                            .imageEngine(new GlideEngine())
                            .maxSelectable(9 - (mAutoAdapter.getItemCount() - 1))
                            .countable(true)
                            .theme(R.style.Matisse_Custom)
                            .forResult(0);
                } else {
                    // The viewer gets the source list, which has no add entry, so grid positions
                    // map directly to photo indexes.
                    mImageViewer.overlayStatusBar(false).imageData(mAutoAdapter.getSourceList()).bindViewGroup(autoGridView).watch(pos);
                }

            }
        });
    }


    public void bindData(User user, ImageViewer imageViewer, int lastPhotoIndex) {
        mImageViewer = imageViewer;
        if (LoginHelper.getUid().equals(user.getId())) {
            isSelf = true;
            setVisibility(View.VISIBLE);
            autoGridView.setAdapter(mAutoAdapter = new AutoGridViewAdapter(user.getPhoto_list(), true));
            // A non-negative lastPhotoIndex asks to reopen the viewer at that photo.
            if (lastPhotoIndex > -1) {
                if (lastPhotoIndex == user.getPhoto_list().size()) {
                    // An index equal to the size points past the end, so it steps back: with two
                    // photos, index 2 becomes 1; with none, 0 becomes -1 and the viewer is
                    // cancelled.
                    lastPhotoIndex--;
                }
                if (lastPhotoIndex < 0) {
                    mImageViewer.cancel();
                    return;
                }
                // Clears the viewer before reopening it without the enter animation.
                mImageViewer.clear();
                mImageViewer.overlayStatusBar(false).playEnterAnim(false).imageData(mAutoAdapter.getSourceList()).bindViewGroup(autoGridView).watch(lastPhotoIndex);
            }
        } else {
            isSelf = false;
            if (CheckUtils.empty(user.getPhoto_list())) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                autoGridView.setAdapter(mAutoAdapter = new AutoGridViewAdapter(user.getPhoto_list(), false));
            }
        }

    }

}
