/*
 * Small pill label showing an age and a sex icon. Until setAgeAndSex is called, it shows "**" with
 * the secrect_icon drawable and the colorAccent tint. The XML attribute read at index 0 picks one
 * of two looks: 0 (also the default) gives 8sp text on circular_rectangle, and any other value
 * gives 11sp text on circular_rectangle_2. initDefaults runs after that choice and tints whichever
 * background was set.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

/**
 * 年龄性别标签
 */

public class SexAgeView extends AppCompatTextView {
    public SexAgeView(Context context) {
        super(context);
        initDefaults();
    }

    public SexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SexAgeView);
        int type = a.getInt(0,0);
        if (type == 0){
            // Padding here is in raw pixels, unlike the drawable padding later, which is converted
            // from dp.
            setPadding(2,0,7,0);
            setBackgroundResource(R.drawable.circular_rectangle);
            setTextSize(8);
        }else {
            setPadding(7,0,7,0);
            setBackgroundResource(R.drawable.circular_rectangle_2);
            setTextSize(11);
        }

        a.recycle();
        initDefaults();
    }

    private void initDefaults() {
        setTextColor(getResources().getColor(R.color.white));
        setSupportBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.secrect_icon, 0, 0, 0);
        setText("**");
    }

    /**
     * The same as setAgeAndSex.
     */
    public void setAgeSex(int age, int sex) {
        setAgeAndSex(age, sex);
    }

    /**
     * The age is set as plain text and the icon spacing is 2dp. Sex 1 and 2 switch to the sex_man
     * and sex_woman_color tints with their icons, and 0 switches to sex_secret. Any other value
     * changes only the text and spacing, keeping the previous tint and icon.
     */
    public void setAgeAndSex(int age, int sex) {
        setText(age + "");
        setCompoundDrawablePadding(CommonUtils.dpToPx(getContext(),2));
        switch (sex) {
            case 1:
                setSupportBackgroundTintList(getResources().getColorStateList(R.color.sex_man));
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
                break;
            case 2:
                setSupportBackgroundTintList(getResources().getColorStateList(R.color.sex_woman_color));
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0);
                break;
            case 0:
                setSupportBackgroundTintList(getResources().getColorStateList(R.color.sex_secret));
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.secrect_icon, 0, 0, 0);
                break;
        }
    }

}
