/*
 * Order form for one product: it loads the product list and the provider's profile, lets the user
 * pick a product and a quantity, and submits the order. onCreate reads "productID", binds views
 * and calls loadData, whose "appflow" reply fills abilities and selects the matching entry.
 * Product and quantity are chosen through OrderAbilitySelectActivity, launched with request codes
 * 0x1111 and 0x1112, and the returned index is applied in onActivityResult. submitOrder posts the
 * selection to "appdone" and hands the returned paylog id to OrderSureActivity. The quantity lives
 * both in count and in countView's text, and showAbility reads it back from the text.
 */
package com.talsato.gartarex.duoban.Cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends ModelToolbarActivity implements View.OnClickListener {
    private ShapeImageView headImage;
    private TextView nameView;
    private TextView idView;
    private SexAgeView sexAgeView;
    private TextView abilityView;
    private TextView priceView;
    private TextView totalView;
    private TextView countView;
    private RelativeLayout numLayout;
    private Button submitButton;

    /**
     * Index into abilities of the chosen product; stays 0 if no loaded entry matches productId.
     */
    private int abilityIndex = 0;
    /**
     * Quantity, 1-based; the number picker receives count - 1 as its start position and its result
     * is converted back by adding 1.
     */
    private int count = 1;
    private List<Ability> abilities;
    private String productId;
    private String payLogId;

    private void setUserInfo(User data) {
        Glide.with(this).load(StringUtils.normalizeUrl(data.getAvatar())).into(headImage);
        // Names of 8 or more characters are cut to their first 8, e.g. a 10-character name shows
        // only 8.
        nameView.setText(data.getNickname().length() >= 8 ? data.getNickname().substring(0, 8) : data.getNickname());
        idView.setText("ID:" + data.getUser_no());
        sexAgeView.setAgeAndSex(data.getAge(), data.getSex());

    }

    private void bindViews() {
        headImage = findViewById(R.id.order_headImg);
        nameView = findViewById(R.id.order_name);
        abilityView = findViewById(R.id.order_ability);
        priceView = findViewById(R.id.order_price);
        submitButton = findViewById(R.id.order_submit);
        totalView = findViewById(R.id.order_all);
        sexAgeView = findViewById(R.id.sex_age);
        idView = findViewById(R.id.user_id);
        countView = findViewById(R.id.order_count);
        numLayout = findViewById(R.id.rl_order_num);


        abilityView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        numLayout.setOnClickListener(this);
    }

    private void showAbility(int index) {
        abilityView.setText(abilities.get(index).getTitle());
        // Quantity is parsed from countView's text rather than from count, so the text must
        // already hold an integer; showCount writes it before any product change.
        priceView.setText(String.format(getString(R.string.order_price), abilities.get(index).getPrice(), Integer.parseInt(countView.getText().toString()), abilities.get(index).getDanwei()));
        // Total is unit price times quantity, e.g. price 30 with countView "2" shows 60.
        totalView.setText(String.format(getString(R.string.order_all), abilities.get(index).getPrice() * Integer.parseInt(countView.getText().toString())));
        // Keeps count in step with the displayed quantity after a product switch.
        count = Integer.parseInt(countView.getText().toString());
    }

    private void showCount(int number) {
        // The text is updated even before abilities load, so a later showAbility picks up this
        // quantity.
        countView.setText(number + "");
        // Before the product list arrives there is no price to compute, so only the number is
        // shown.
        if (abilities == null) {
            return;
        }
        totalView.setText(String.format(getString(R.string.order_all), abilities.get(abilityIndex).getPrice() * number));
        priceView.setText(String.format(getString(R.string.order_price), abilities.get(abilityIndex).getPrice(), number, abilities.get(abilityIndex).getDanwei()));
    }

    private void loadData() {
        ApiClient.createUserRequest("appflow", context)
                .addParams("id", new String[]{productId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        Log.i("Log", "下单===" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Type type = new TypeToken<List<Ability>>() {
                            }.getType();
                            // The "list" field is parsed with Gson into Ability objects in server
                            // order; that order is also the order of titles passed to the product
                            // picker.
                            abilities = new Gson().fromJson(jsonObject.getString("list"), type);
                            // Selects the entry whose id equals the launching productId; if
                            // several match the last one wins, and if none match nothing is shown
                            // and abilityIndex stays 0.
                            for (int i = 0; i < abilities.size(); i++) {
                                if (abilities.get(i).getId().equals(productId)) {
                                    abilityIndex = i;
                                    showAbility(i);
                                }
                            }
                            // optString gives an empty string when "wanban" is absent; setUserInfo
                            // runs only when Gson returns a non-null User.
                            User user = new Gson().fromJson(jsonObject.optString("wanban"), User.class);
                            if (user != null) {
                                setUserInfo(user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        LogUtil.toast(context, msg);
                    }
                })
        ;
    }

    private void openOrderSure() {
        Intent goOrder = new Intent(context, OrderSureActivity.class);
        goOrder.putExtra("orderId", payLogId);
        startActivity(goOrder);
        // Closes the form so going back from the confirmation screen does not return here.
        finish();
    }

    public void submitOrder() {
        // Nothing is sent until loadData has filled abilities, so a tap during loading is ignored.
        if (abilities == null) {
            return;
        }
        ApiClient.createUserRequest("appdone", context)
                .addParams("id", new String[]{abilities.get(abilityIndex).getId()})
                .addParams("number", new String[]{countView.getText().toString()})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        Log.i("Log", "订单ID===" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optString yields an empty string if "paylog_id" is missing, and that
                            // value is still passed on to the confirmation screen.
                            payLogId = jsonObject.optString("paylog_id");
                            LogUtil.toast(context, "下单成功");
                            openOrderSure();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        LogUtil.toast(context, msg);
                    }
                })
        ;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the product picker: the returned index is used directly as a position in
        // abilities.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1111) {
            int position = data.getIntExtra("index", 0);
            abilityIndex = position;
            showAbility(position);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1112) {
            // Result from the number picker: index 0 means a quantity of 1, so count = index + 1,
            // e.g. index 2 gives 3.
            int position = data.getIntExtra("index", 1);
            count = position + 1;
            showCount(count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_ability:
                if (abilities != null) {
                    Intent abilityIntent = new Intent(context, OrderAbilitySelectActivity.class);
                    // Titles are built in the same order as abilities so the picker's returned
                    // index maps straight back to an entry.
                    String[] strings = new String[abilities.size()];
                    for (int i = 0; i < abilities.size(); i++) {
                        strings[i] = abilities.get(i).getTitle();
                    }
                    abilityIntent.putExtra("StringArr", strings);
                    abilityIntent.putExtra("position", abilityIndex);
                    startActivityForResult(abilityIntent, 0x1111);
                }
                break;
            case R.id.order_submit:
                submitOrder();
                break;
            case R.id.rl_order_num:
                // The quantity choices come from the value_position resource array; the picker
                // returns a position in it, not the string value.
                String[] numbers = context.getResources().getStringArray(R.array.value_position);
                Intent NumberIntent = new Intent(context, OrderAbilitySelectActivity.class);
                NumberIntent.putExtra("StringArr", numbers);
                NumberIntent.putExtra("position", count - 1);
                startActivityForResult(NumberIntent, 0x1112);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setupActionBar();
        setTitle(R.string.order_title);
        // Must be read before loadData, which sends it as the "id" parameter and matches it
        // against the loaded list.
        productId = getIntent().getStringExtra("productID");
        bindViews();
        loadData();
    }

}
