/*
 * Keeps a clear icon in step with a text field: the icon is visible while the text is non-empty
 * and gone once the text is empty.
 */
package com.talsato.gartarex.duoban.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ClearIconBinder {


    public static void bindClearIcon(TextView editText, final ImageView clearIcon) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when the text changes, so the icon keeps its initial visibility until
                // the first edit, even when text was set before binding.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
