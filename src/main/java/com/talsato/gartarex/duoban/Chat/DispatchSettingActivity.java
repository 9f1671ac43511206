/*
 * Shows the user's dispatch flag and per-goods grab switches from the server as a master switch
 * plus a list, and posts each toggle back. initLoad requests "appgrabsetting", stores
 * dispatch_status and the goods list in fields, then calls initExtra. initExtra applies those
 * fields to the master switch, the list visibility and the adapter. initOptions routes the
 * adapter's per-item callback to setGoodsStatus. The master switch's listener is attached only in
 * initExtra, after the loaded state has been applied.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.BaseModelActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SwitchButton;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchSettingActivity extends BaseModelActivity {

    /**
     * Starts the screen with a bare intent; no extras are passed, so everything shown comes from
     * the load request.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DispatchSettingActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.dispatch_switch)
    SwitchButton dispatchSwitch;
    DispatchSettingAdapter adapter;

    private List<Ability> abilities;
    /**
     * Raw flag from the server; while it is empty, initExtra changes neither the switch nor the
     * list visibility.
     */
    private String dispatchStatus = "";

    /**
     * Posts one goods item's state ("1" on, "0" off) to "appgrabedit". A reply that parses as JSON
     * shows a fixed success toast; a parse failure is only printed.
     */
    private void setGoodsStatus(String id, String status) {
        ApiClient.createUserRequest("appgrabedit", context)
                .addParam("goods_id", id)
                .addParam("status", status)
                .setCallback(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtil.toast(DispatchSettingActivity.this.context, "设置成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the master flag as an int (1 or 0, from the switch listener) and toasts the server's
     * "info" text, which optString turns into "" when the key is absent.
     */
    private void setDispatchStatus(int dispatchStatus) {
        ApiClient.createUserRequest("appeditdispatchstatus", context)
                .addParam("dispatch_status", dispatchStatus)
                .setCallback(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtil.toast(DispatchSettingActivity.this.context, jsonObject.optString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatch_setting;
    }

    @Override
    protected void initViews() {
        // The adapter has to exist before initOptions sets its listener and before initExtra fills
        // it.
        adapter = new DispatchSettingAdapter(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onRoomClosed() {
        // Fills the @BindView fields; recycler and dispatchSwitch are null until this has run.
        ButterKnife.bind(this);

        setTitle(R.string.grab_setting);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initLoad() {
        ApiClient.createUserRequest("appgrabsetting", context)
                .setCallback(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString yields "" for a missing key, which leaves both branches in
                            // initExtra untaken.
                            dispatchStatus = jsonObject.optString("dispatch_status");

                            // The anonymous TypeToken subclass keeps the generic List<Ability>
                            // type so Gson knows the element class.
                            Type type = new TypeToken<List<Ability>>() {
                            }.getType();
                            // The goods array arrives as JSON text through optString; a missing
                            // key gives an empty string, for which Gson returns null, and
                            // initExtra then skips filling the adapter.
                            abilities = GsonUtils.createGson().fromJson(jsonObject.optString("goods"), type);
                            // Applies the loaded state on the response callback, so the fields
                            // read there are already set.
                            initExtra();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void initOptions() {
        adapter.setListener(new DispatchSettingAdapter.OnSwitchListener() {
            @Override
            public void onSwitchChanged(Ability ability, boolean isChecked) {
                // Checked maps to "1" and unchecked to "0", the same codes the adapter keeps in
                // grab_switch.
                if (isChecked) {
                    setGoodsStatus(ability.getId(), "1");
                } else {
                    setGoodsStatus(ability.getId(), "0");
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        // Only an exact "0" or "1" changes the switch and the list; any other value leaves the
        // layout's current state.
        if (dispatchStatus.equals("0")) {
            dispatchSwitch.setChecked(false);
            recycler.setVisibility(View.GONE);
        } else if (dispatchStatus.equals("1")) {
            dispatchSwitch.setChecked(true);
            recycler.setVisibility(View.VISIBLE);
        }

        // A null or empty list leaves the adapter's current items in place.
        if (abilities != null && abilities.size() > 0) {
            adapter.setItems(abilities);
            adapter.notifyDataSetChanged();
        }

        // The listener is attached after setChecked above, so applying the server's state does not
        // post it straight back through setDispatchStatus.
        dispatchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching off also hides the per-goods list, and switching on shows it,
                // mirroring the loaded state in initExtra.
                if (dispatchSwitch.isChecked()) {

                    setDispatchStatus(1);
                    recycler.setVisibility(View.VISIBLE);

                } else {
                    setDispatchStatus(0);
                    recycler.setVisibility(View.GONE);
                }
            }
        });
    }
}
