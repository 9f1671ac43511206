/*
 * Inflates the order row layout into itself, binds its views once in the constructor and exposes
 * setters that write straight into them. Both buttons forward clicks to one OnOrderActionListener,
 * which is looked up at click time, so the listener can be set or replaced after construction.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.R;

/**
 * One order row: the other party's avatar and name, the time, the status, the skill title, the
 * quantity and the price, with up to two action buttons. The type (or setButtonNum) picks the
 * buttons: 0 both, 1 only cancel, 2 only sure, anything else none.
 */
public class OrderItemView extends FrameLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView timeView;
    private TextView statusView;
    private TextView titleView;
    private TextView numView;
    private TextView priceView;
    private Button cancelButton;
    private Button sureButton;
    /**
     * Receives both button clicks; while it is null, clicks do nothing.
     */
    private OnOrderActionListener listener;

    public interface OnOrderActionListener {
        void onSure();

        void onCancel();
    }

    public OrderItemView(Context context) {
        // Type 0 shows both buttons.
        this(context, 0);
    }

    public OrderItemView(Context context, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_order_item, this, true);
        iconView = (ImageView) findViewById(R.id.order_item_icon);
        nameView = (TextView) findViewById(R.id.order_item_name);
        timeView = (TextView) findViewById(R.id.order_item_time);
        statusView = (TextView) findViewById(R.id.order_item_status);
        titleView = (TextView) findViewById(R.id.order_item_title);
        numView = (TextView) findViewById(R.id.order_item_num);
        priceView = (TextView) findViewById(R.id.order_item_price);
        cancelButton = (Button) findViewById(R.id.order_item_cancel);
        sureButton = (Button) findViewById(R.id.order_item_sure);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        // Needs the buttons found above; called last so that the type sets their visibility.
        setButtonNum(type);
    }

    public void setButtonNum(int type) {
        // Example: type 1 shows cancel and hides sure, type 2 does the reverse, and type 3 hides
        // both, using GONE so they take no space.
        cancelButton.setVisibility(type == 0 || type == 1 ? VISIBLE : GONE);
        sureButton.setVisibility(type == 0 || type == 2 ? VISIBLE : GONE);
    }

    public void setOnClick(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public void setStatus(String status) {
        // Only the text changes; a colour set earlier by setStatusWithColor stays.
        statusView.setText(status);
    }

    public void setStatusWithColor(String status, int color) {
        statusView.setText(status);
        statusView.setTextColor(color);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setSureText(String text) {
        sureButton.setText(text);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setIcon(String url) {
        // The concatenation turns a null url into the text "null" rather than passing null to
        // load.
        Glide.with(getContext()).load("" + url).into(iconView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOrderNum(int num, String danwei) {
        // Example: num 3 with danwei "件" gives "x3件"; a null danwei gives "x3".
        numView.setText("x" + num + (danwei == null ? "" : danwei));
    }

    public void setPrice(double price) {
        // Uses Java's double-to-string conversion, so 12.5 shows as "¥12.5" and 10 as "¥10.0",
        // with no fixed number of decimals.
        priceView.setText("¥" + price);
    }
}
