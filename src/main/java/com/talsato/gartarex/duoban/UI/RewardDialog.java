/*
 * Shows a bottom-anchored tip dialog. The user either taps a preset amount from the reward_value
 * integer array in a grid or types a custom amount, and the chosen amount is reported as a Float
 * to a ValueCallback. The grid selection (selectedIndex) and the text field are kept mutually
 * exclusive: tapping a cell clears the text, and typing clears the selection. The adapter is
 * redrawn each time, so only the selected cell is highlighted. Views are bound by ButterKnife in
 * onCreate, so the bound fields are only usable after the dialog is first shown.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.callback.ValueCallback;

/**
 * 打赏弹窗
 */

public class RewardDialog extends Dialog {
    @BindView(R.id.reward_choose)
    GridView rewardChoose;
    @BindView(R.id.reward_edit)
    EditText rewardEdit;
    @BindView(R.id.reward_submit)
    AppCompatButton rewardSubmit;

    /**
     * Position of the highlighted preset in the grid, or -1 when none is chosen and the typed
     * amount applies instead.
     */
    int selectedIndex = -1;
    RewardAdapter adapter;

    public RewardDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    /**
     * Sizes the window only after show(), stretching it to the display's full pixel width and
     * pinning it to the bottom edge.
     */
    public void showFullWidth(Activity context) {
        super.show();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth(); // 宽度设置为屏幕宽度
        lp.gravity = Gravity.BOTTOM; // 设置在底部
        getWindow().setAttributes(lp);
    }

    ValueCallback<Float> rewardListener;

    public void setRewardListener(ValueCallback<Float> rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * With no listener set, the dialog just closes. Otherwise a preset is reported as its array
     * value, so an entry 10 becomes 10.0f. A typed amount is reported only if it parses and is at
     * least 1: "", "abc" or "0.5" return early and leave the dialog open, while "12.34" reports
     * 12.34 and closes it.
     */
    @OnClick(R.id.reward_submit)
    public void onClick() {
        if (rewardListener != null) {
            if (selectedIndex != -1) {
                rewardListener.onValue((float) getContext().getResources().getIntArray(R.array.reward_value)[selectedIndex]);
            } else {
                String priceStr = rewardEdit.getText().toString();
                if (priceStr.isEmpty())
                    return;
                float price;
                try {
                    price = Float.valueOf(priceStr);
                } catch (NumberFormatException e) {
                    return;
                }
                if (price < 1) {
                    return;
                }
                rewardListener.onValue(price);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_dialog);
        ButterKnife.bind(this);
        adapter = new RewardAdapter();
        rewardChoose.setAdapter(adapter);
        rewardSubmit.setSupportBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary)));

        // selectedIndex is set before the text is cleared, and the emptied text does not trip the
        // watcher's reset, so the new selection survives.
        rewardChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                rewardEdit.setText("");
                adapter.notifyDataSetChanged();
            }
        });

        rewardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text cancels any grid selection. Then at most two digits are kept after
            // the first dot: for "3.456", posDot is 1 and 5-1-1=3 exceeds 2, so characters from
            // index 3 on are deleted, giving "3.45". The delete re-enters this watcher, which then
            // finds nothing to trim.
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    if (selectedIndex != -1) {
                        selectedIndex = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
                int posDot = s.toString().indexOf(".");
                if (posDot >= 0) {
                    if (s.toString().length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, s.toString().length());
                    }
                }
            }
        });
    }

    /**
     * Lists one cell per entry in reward_value. Items carry no data object, so callers work from
     * the position alone.
     */
    private class RewardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getContext().getResources().getIntArray(R.array.reward_value).length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh TextView on each call instead of reusing convertView. The selected
         * position gets the filled background and white text, and the others get the outlined one.
         * The label is the integer followed by 元, so 5 shows as "5元".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] rewardValue = getContext().getResources().getIntArray(R.array.reward_value);
            TextView textView = new TextView(getContext());
            textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_dark));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0,30,0,30);
            if (selectedIndex == position){
                textView.setBackgroundResource(R.drawable.bg_solid_cir_little_red);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            }else {
                textView.setBackgroundResource(R.drawable.bg_stroke_cir_white);
                textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_dark));
            }
            String text = rewardValue[position] + "元";
            textView.setText(text);
            return textView;
        }
    }
}
