/*
 * Shows the purchased-orders screen: inflates its layout, sets up the toolbar from the base
 * activity and titles it "已购订单".
 */
package com.talsato.gartarex.duoban.OrderFragment;

import android.os.Bundle;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class OrderActivity extends ModelToolbarActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order2);
        setupActionBar();
        setTitle("已购订单");
    }

}
