/*
 * Shows a dialog anchored to the bottom of the screen with a grid of prices from an Ability's
 * price list. A price can be picked only when the ability's order count is at least the order
 * count that price requires. The adapter builds each cell from the live list and colours it by
 * whether it is unlocked and whether it is the current selection. A tap on an unlocked cell stores
 * its index and redraws the grid. Submit passes the selected entry to the listener and then
 * dismisses. With nothing selected, submit only dismisses.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.synoza.pipi91.Utils.LogUtil;

public class AbilityPriceSetDialog extends Dialog {

    @BindView(R.id.price_choose)
    GridView priceChoose;
    @BindView(R.id.submit)
    AppCompatButton submit;
    /**
     * -1 means no price is chosen. Any other value is an index into ability.getPrice_list(), and
     * only a tap on an unlocked cell sets it.
     */
    private int selectedIndex = -1;
    Ability ability;
    PriceAdapter adapter;
    ValueCallback<Ability.PriceList> priceListener;


    public AbilityPriceSetDialog(Context context, Ability ability) {
        super(context, R.style.loading_dialog);
        this.ability = ability;

    }

    /**
     * Order counts arrive as text, and Integer.parseInt throws NumberFormatException for null,
     * empty or non-numeric input, so a bad value fails while the grid is being drawn.
     */
    private int parseOrderNum(String o) {
        return Integer.parseInt(o);
    }

    /**
     * super.show() runs first so that onCreate has built the window before its width is stretched
     * to the full display width and its gravity pinned to the bottom.
     */
    public void showAtBottom(Activity context) {
        super.show();
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);
    }

    public void setPriceListener(ValueCallback<Ability.PriceList> priceListener) {
        this.priceListener = priceListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ability_price_set);
        ButterKnife.bind(this);
        adapter = new PriceAdapter();
        priceChoose.setAdapter(adapter);
        submit.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Without a selection the listener is skipped but the dialog still closes.
        if (priceListener != null&&selectedIndex!=-1) {
            priceListener.onValue(ability.getPrice_list().get(selectedIndex));
        }
        dismiss();
    }

    /**
     * Every call reads ability.getPrice_list() again, so the count and the cells always follow the
     * list currently held by the ability.
     */
    private class PriceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ability.getPrice_list().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because getView fetches each entry by position directly rather than
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Ability.PriceList priceList = ability.getPrice_list().get(position);
            // convertView is ignored, so each notifyDataSetChanged rebuilds every cell and
            // recomputes its locked or selected look.
            TextView textView = new TextView(getContext());
            textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_dark));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8, 13, 8, 13);
            // a price can only be chosen once enough orders have been completed
            if (parseOrderNum(ability.getOrder_num()) >= parseOrderNum(priceList.getOrder_num())) {
                // Example: the ability has "12" orders. A price needing "10" takes this unlocked
                // branch, while a price needing "20" falls to the gray locked branch below.
                if (selectedIndex == position) {
                    textView.setBackgroundResource(R.drawable.bg_solid_cir_little_red);
                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                }else{
                    textView.setBackgroundResource(R.drawable.bg_stroke_cir_white);
                    textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_dark));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one index is stored, so choosing a cell drops the previous
                        // highlight once the grid redraws.
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Locked cells cannot change the selection; a tap only shows a toast with the
                // required order count.
                textView.setBackgroundResource(R.drawable.bg_stroke_cir_gray);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.toast(getContext(), "累积成单达到" + priceList.getOrder_num() + ",可设置此价格");
                    }
                });
            }
            textView.setText(priceList.getPrice() + "元");
            return textView;
        }
    }
}
