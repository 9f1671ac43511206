/*
 * A row of rounded avatar thumbnails followed by a trailing more icon, each forwarding taps to one
 * listener. The constructor measures the empty layout once and keeps that width. setImageList()
 * stores the list and updateViews() rebuilds all children from it, sizing each square to the row's
 * current height.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.Dynamic;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImageList extends LinearLayout {
    List<Dynamic.DynamicShowItem> imageList = new ArrayList<>();
    /**
     * Set once by measureSelf() at construction, before any child is added, so they reflect the
     * empty layout and are not refreshed on later layout passes.
     */
    int measuredHeight, measuredWidth;
    Context context;
    int itemWidth = 30, itemMargin = 30;
    ItemClickListener itemClickListener;

    public HorizontalImageList(Context context) {
        super(context);
        this.context = context;
        measureSelf();
    }

    public HorizontalImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        measureSelf();
    }

    private void measureSelf() {
        int width = View.MeasureSpec.makeMeasureSpec(
                0,View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(
                0,View.MeasureSpec.UNSPECIFIED);
        measure(width, height);
        measuredHeight = this.getMeasuredHeight();
        measuredWidth = this.getMeasuredWidth();
    }

    public void setImageList(List<Dynamic.DynamicShowItem> list) {
        this.imageList = list;
        updateViews();
    }

    public void updateViews() {
        int index = 0;
        removeAllViews();
        // The loop runs while (index + 2) * 60 is larger than measuredWidth, with 60 being
        // itemWidth plus itemMargin, and stops after six items: measuredWidth 0 gives up to six
        // thumbnails, while measuredWidth 200 gives none because 120 is not larger than 200.
        while (index < imageList.size()
                && (index + 2) * (itemWidth + itemMargin) > measuredWidth
                && index < 6) {
            addView(createImageView(imageList.get(index)));
            index++;
        }
        // The more icon is added in every case, even for an empty list.
        addView(createImageView(null));
    }

    private ImageView createImageView(final Dynamic.DynamicShowItem item) {
        ImageView imageView;
        // Both sides come from the row's current height, so views built before the first layout
        // have size 0.
        LayoutParams lp = new LayoutParams(
                getHeight(), getHeight());
        lp.rightMargin = itemMargin;
        if (item != null) {
            imageView = new ShapeImageView(context);
            ((ShapeImageView)imageView).setRadius(6);
            imageView.setLayoutParams(lp);
            // Appending an empty string turns a null avatar into the text null before it reaches
            // Glide.
            Glide.with(context).load(item.getAvatar() + "")
                    .into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item.getUser_id());
                    }
                }
            });
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.dynamic_more_icon);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // A null uid marks the more icon, so listeners must tell it apart from a
                        // thumbnail tap.
                        itemClickListener.onItemClick(null);
                    }
                }
            });
        }
        return imageView;
    }

    public void setOnItemCLickListener(ItemClickListener itemCLickListener) {
        this.itemClickListener = itemCLickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String uid);
    }
}
