/*
 * Compound row inflated from ui_textlay into this LinearLayout, holding a title text, a content
 * text and an arrow image, with setters that forward to those three child views. Both constructors
 * call initView, which looks up the children once, so the setters work right after construction.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;

/**
 * 带图标标题的textview
 */

public class TextLay extends LinearLayout {

    TextView titleView;
    TextView contentView;
    ImageView arrowView;
    Context context;
    
    public TextLay(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TextLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.ui_textlay,this);
        titleView = (TextView) findViewById(R.id.textLay_title);
        contentView = (TextView) findViewById(R.id.textLay_content);
        arrowView = (ImageView) findViewById(R.id.textLay_arrow);
    }

    /**
     * Returns the content with leading and trailing whitespace trimmed.
     */
    public String getText(){
        return contentView.getText().toString().trim();
    }

    /**
     * The drawable becomes the arrow view's background, so it is stretched to the view's bounds
     * rather than set as its image.
     */
    public void setArrow(int resId){
        arrowView.setBackground(contentView.getResources().getDrawable(resId));
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }
    
    /**
     * Takes a colour resource id, not a colour value, and resolves it through the stored context;
     * setTitleColor works the same way.
     */
    public void setContextColor(int colorId) {
        this.contentView.setTextColor(context.getResources().getColor(colorId));
    }
    
    /**
     * The icon's bounds are its minimum width and height, so it keeps that size beside the title
     * text.
     */
    public void setDrawableLeft(int imageId) {
        Drawable drawable = getResources().getDrawable(imageId);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
    } 
    
    public void setTitle(String title) {
        titleView.setText(title);
    }

    
    public void setTitleColor(int colorId) {
        titleView.setTextColor(context.getResources().getColor(colorId));
    }
    
}
