/*
 * Full-screen picker that shows the strings passed in the "StringArr" extra on a WheelView,
 * starting at the "position" extra, and returns the chosen index to the caller. The wheel listener
 * keeps the position field up to date while the user scrolls, and the select button sends that
 * field back as the "index" extra with RESULT_OK. Cancel, or a touch that reaches the activity
 * itself, finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.talsato.gartarex.duoban.Cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OrderAbilitySelectActivity extends AppCompatActivity implements View.OnClickListener {
    private WheelView wheelView;
    private Button selectButton;
    private Button cancelButton;

    private List<String> items = new ArrayList<>();

    /**
     * Starts as the caller's "position" extra and is what gets returned, so a select without
     * scrolling returns the initial position unchanged.
     */
    private int position = 0;//当前选中位置

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orderSelect_select) {
            Intent intent = new Intent();
            intent.putExtra("index", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        if (v.getId() == R.id.orderSelect_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ability_select);
        // Stretches the window to the whole screen so touches outside the wheel area still reach
        // this activity and trigger onTouchEvent.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //获取Intent传递过来的StringArr；和默认选择的位置
        String[] strings = getIntent().getStringArrayExtra("StringArr");
        position = getIntent().getIntExtra("position", 0);

        setTitle("");

        //绑定相关View
        wheelView = findViewById(R.id.orderSelect_wheelView);
        selectButton = findViewById(R.id.orderSelect_select);
        cancelButton = findViewById(R.id.orderSelect_cancel);

        // Copies the array into the list form that WheelView.setItems takes; the order is kept, so
        // returned indices match the caller's array.
        for (String s : strings
        ) {
            items.add(s);
        }
        //初始化WheelView数据
        wheelView.setItems(items);
        //绑定监听器
        LinearLayout linearLayout = findViewById(R.id.orderSelect_lay);
        linearLayout.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        wheelView.setSeletion(position);
        wheelView.setOnWheelViewListener(new WheelView.WheelViewListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                super.onItemSelected(selectedIndex, item);
                // The index reported by the wheel is shifted down by one before it is stored, so
                // it lines up with the caller's array index.
                position = selectedIndex - 1;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the picker with no result.
        finish();
        return true;
    }


}
