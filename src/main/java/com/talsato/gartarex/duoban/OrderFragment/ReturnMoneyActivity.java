package com.talsato.gartarex.duoban.OrderFragment;

/**
 * The refund request under the name the order lists and the order page start it by (extra
 * "orderId"); it is the same screen as ApplyForRefundActivity.
 */
public class ReturnMoneyActivity extends ApplyForRefundActivity {
}
