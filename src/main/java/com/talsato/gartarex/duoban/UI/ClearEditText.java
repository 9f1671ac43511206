/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and text.
 * init picks and sizes the icon and starts it hidden. The text watcher and onFocusChanged turn it
 * on and off. onTouchEvent treats a finger lifted over the icon's strip as a tap that empties the
 * text.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its end while it has focus and text; tapping the icon empties it.
 * The icon is the drawableRight given in the layout, or the platform's clear icon.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one supplied by the layout becomes the clear icon and is
        // then hidden until needed.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized to match the text; Example: 42px text gives a 42 by 42 icon, and a
        // text size of zero or less falls back to the drawable's own width.
        int size = (int) getTextSize();
        if (size <= 0) {
            size = clearDrawable.getIntrinsicWidth();
        }
        clearDrawable.setBounds(0, 0, size, size);
        // Starts hidden; focus and typing decide when the icon shows.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without focus the watcher leaves the icon alone, so text set while the field is
                // unfocused keeps it hidden.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is showing, since a hidden icon leaves the right slot null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: a width of 500, right padding of 20 and a 40-pixel icon make x from 440 to
            // 480 clear the field; the vertical position is not checked.
            int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // Consuming the up event keeps the tap from also reaching the normal text
                // handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right one
        // toggles.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
