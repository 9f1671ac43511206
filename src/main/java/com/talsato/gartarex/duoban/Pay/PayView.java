/*
 * Shows a single-choice list of three fixed payment methods, where each row has a name, an icon
 * and a check mark on the selected row. The ListView's own checked position holds the selection,
 * and getSelect maps it back to its PaylistBean. Rows are rebuilt from payList on every adapter
 * refresh, and setBalance triggers such a refresh so that the account row's label shows the new
 * balance.
 */
package com.talsato.gartarex.duoban.Pay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.OrderSure;

import java.util.ArrayList;
import java.util.List;

public class PayView extends ListView {
    /**
     * The order of the adds in init sets the row positions: 0 is wxpay, 1 is alipay and 2 is
     * account.
     */
    List<OrderSure.PaylistBean> payList = new ArrayList<>();
    PayAdapter adapter;
    Context context;
    float balance = 0;

    public PayView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        payList.add(new OrderSure.PaylistBean(2, "wxpay", "微信"));
        payList.add(new OrderSure.PaylistBean(1, "alipay", "支付宝"));
        // The account name from resources is later used as a format string that receives balance.
        payList.add(new OrderSure.PaylistBean(4, "account", getResources().getString(R.string.orderSure_accountBalance)));
        setChoiceMode(CHOICE_MODE_SINGLE);
        adapter = new PayAdapter();
       setAdapter(adapter);
       setOnItemClickListener(new OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The ListView updates the checked position itself on a click; this refresh redraws
               // the rows so the check marks follow it.
               adapter.notifyDataSetChanged();
           }
       });
       // Row 0 starts checked, so getSelect returns the wxpay entry before any tap.
       setItemChecked(0,true);
    }

    public OrderSure.PaylistBean getSelect() {
        // The checked position indexes payList directly, since rows map one-to-one to its entries.
        return payList.get(getCheckedItemPosition());
    }
    public void setBalance(float balance){
        this.balance=balance;
        adapter.notifyDataSetChanged();
    }

    private class PayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return payList.size();
        }

        @Override
        public Object getItem(int position) {
            return payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, ignoring convertView.
            View result = View.inflate(context, R.layout.pay_view_item, null);
            TextView text = (TextView) result.findViewById(R.id.text);
            ImageView checked = (ImageView) result.findViewById(R.id.checked);
            OrderSure.PaylistBean b = payList.get(position);
            text.setText(b.getPay_name());
            Drawable drawable = null;
            // pay_info picks the icon; any other value leaves the row without one.
            if (b.getPay_info().equals("account")) {
                drawable = getResources().getDrawable(R.drawable.wallet_icon_big);
                text.setText(String.format(b.getPay_name(),balance));
            } else if (b.getPay_info().equals("alipay")) {
                drawable = getResources().getDrawable(R.drawable.alipay);
            } else if (b.getPay_info().equals("wxpay")) {
                drawable = getResources().getDrawable(R.drawable.webchat2);
            }
            text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The check mark shows only on the row the ListView reports as checked.
            if (isItemChecked(position)){
                checked.setVisibility(View.VISIBLE);
            }else {
                checked.setVisibility(View.GONE);
            }
            return result;
        }
    }
}
