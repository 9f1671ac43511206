/*
 * Shows the member recharge screen as a list built from a fixed adapter. Each row is inflated or
 * reused, and its balance line is set from one hard-coded HTML string.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class MemberRechargeActivity extends ModelToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recharge);
        setTitle(R.string.member_title);
        setupActionBar();

        ListView listView = (ListView) findViewById(R.id.memberRecharge_listView);
        listView.setAdapter(new RechargeAdapter());
    }


    class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is a constant 100 and does not depend on any data.
            return 100;
        }

        @Override
        public Object getItem(int position) {
            // No backing data exists, so every item is null and every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a scrapped row when the list offers one, and inflates the item layout only
            // when it does not.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.member_recharge_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.memberRecharge_name);

            TextView balanceText = (TextView) convertView.findViewById(R.id.memberRecharge_balance);
            // Html.fromHtml turns the font tags into styled spans, so the amount and the discount
            // appear in their own colours. Every row shows the same text.
            balanceText.setText(Html.fromHtml("会员余额：<font color='#FCAC10'>2000.0</font><font color='#ADADAD'><small>(折扣0.9)</small></font>"));
            return convertView;
        }
    }
}
