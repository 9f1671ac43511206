/*
 * A container that inflates the evaluate_progress layout into itself at construction and adds no
 * behavior of its own; all content comes from that layout.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talsato.gartarex.duoban.R;

public class EvaluateProgress extends LinearLayout {

    public EvaluateProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.evaluate_progress, this, true);
    }
}
