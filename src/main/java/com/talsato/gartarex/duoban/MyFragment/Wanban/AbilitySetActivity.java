/*
 * Shows the user's abilities as rows that can each be listed or unlisted, opted into order
 * grabbing, and repriced, and lets the user choose a main ability. onCreate finds the header and
 * list views, then requests the abilities. That response fills the header, builds the adapter and
 * counts listed abilities into enabledCount, which the row switches then raise and lower to keep
 * at most four listed. Tapping the header opens a title picker, and its chosen index returns
 * through onActivityResult to updateMainAbility. Each change is sent through ApiClient, and most
 * handlers toast the server's info text or a fixed message.
 */
package com.talsato.gartarex.duoban.MyFragment.Wanban;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Cart.OrderAbilitySelectActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.AbilityPriceSetDialog;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.UI.SwitchButton;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbilitySetActivity extends ModelToolbarActivity {
    private RecyclerView listView;
    AbilityAdapter adapter;
    /**
     * Replaced as a whole by the load response, so until it arrives the list is empty and the
     * header opens a picker with no titles.
     */
    private List<Ability> abilities = new ArrayList<>();
    private TextLay mainLay;
    private AbilityPriceSetDialog priceDialog;
    //已上架的技能数
    private int enabledCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ability_set);
        setTitle(R.string.abilitySet_title);
        setupActionBar();
        // initFloatWindow has to run before showFloatView, because the load callback writes into
        // listView and mainLay, which are only found there.
        initFloatWindow();
        showFloatView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFloatWindow() {
        listView = (RecyclerView) findViewById(R.id.abilitySet_listView);
        mainLay = (TextLay) findViewById(R.id.abilitySet_main);
        mainLay.setContextColor(R.color.personInfoBlack);
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are copied in list order, so the index the picker returns maps straight
                // back to the same position in abilities.
                String[] strings=new String[abilities.size()];
                for(int i=0;i<abilities.size();i++){
                    strings[i]=abilities.get(i).getTitle();
                }
                Intent intent = new Intent(context, OrderAbilitySelectActivity.class);
                intent.putExtra("StringArr", strings);
                // The request code 30600 must match the check in onActivityResult, or the chosen
                // index is ignored.
                startActivityForResult(intent,30600);
            }
        });
    }

    //设置技能上下架状态
    private void setGrounding(String goods_id, int status) {
        // Sends one-element arrays for the id and the status (1 lists, 0 unlists). Callers have
        // already changed the local Ability and the row views before this runs, so a failed
        // request leaves the screen showing the new state.
        ApiClient.createUserRequest("appupselledit", this.context)
                .addParam("goods_id", new String[]{goods_id})
                .addIntParam("grounding", new int[]{status})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            LogUtil.toast(context,json.getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String url, String msg) {
                        super.onResultFault(url, msg);
                    }
                });
    }

    //修改主技能
    private void updateMainAbility(String goods_id, final String content) {
        // Calls the same endpoint as setGrounding but with only goods_id and no grounding value.
        // The header text changes only after a successful, parseable response, so on failure the
        // old main ability stays shown.
        ApiClient.createUserRequest("appupselledit", this.context)
                .addParam("goods_id", new String[]{goods_id})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            mainLay.setContent(content);
                            mainLay.setTitle("主接技能");
                            LogUtil.toast(context,json.getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResultFault(String url, String msg) {
                        super.onResultFault(url, msg);
                    }

                });
    }

    //获取接口数据
    private void showFloatView() {
        // Called only from onCreate, so the list is loaded once per activity instance and is not
        // reloaded in onResume.
        ApiClient.createUserRequest("appupsell", this.context).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String response) {
                try {
                    Type type = new TypeToken<List<Ability>>() {
                    }.getType();
                    JSONObject json = new JSONObject(response);
                    // Gson turns the text of the goods field into a list of Ability. A missing
                    // goods or main_goods key throws JSONException, which is caught and only
                    // printed, leaving the list without an adapter.
                    abilities = new Gson().fromJson(json.getString("goods"), type);
                    String mainAbility = json.getString("main_goods");
                    // An empty main_goods means no main ability is set yet, so only a prompt title
                    // is shown.
                    if (mainAbility.isEmpty()) {
                        mainLay.setTitle("请设置您的主接技能");
                    } else {
                        mainLay.setTitle("主接技能");
                        mainLay.setContent(mainAbility);
                    }
                    // Counts the rows that start out listed. For example, grounding values 1, 0, 1
                    // give enabledCount 2, leaving room for two more before the cap of four.
                    for (int i = 0; i < abilities.size(); i++) {
                        if (abilities.get(i).getGrounding()==1){
                            enabledCount+=1;
                        }
                    }
                    // The adapter is created only here, so the list stays blank until the first
                    // successful response.
                    adapter = new AbilityAdapter(context, abilities);
                    listView.setLayoutManager(new LinearLayoutManagerWrapper(context));
                    listView.setAdapter(adapter);
                    listView.addItemDecoration(new SimpleDividerDecoration(context, LinearLayoutManager.VERTICAL));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFault(String url, String msg) {
                super.onResultFault(url, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==30600&&resultCode==RESULT_OK){
            // Falls back to index 0 if the picker returns no index extra, and then makes the first
            // ability the main one.
            int index=data.getIntExtra("index",0);
            Log.i("Log",abilities.get(index).getId()+abilities.get(index).getTitle());
            updateMainAbility(abilities.get(index).getId(),abilities.get(index).getTitle());
        }
    }

    class AbilityAdapter extends BaseListAdapter<Ability, ViewHolder> {

        public AbilityAdapter(Context context, List<Ability> beans) {
            super(context, beans);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder((View.inflate(context, R.layout.ability_set_item, null)));
        }

        @Override
        protected void bindItem(final ViewHolder holder, int position, final Ability ability) {
            //赋值技能
            holder.name.setText(ability.getTitle());
            holder.dispatchName.setText("抢单");
            // Formats the price to two decimals followed by the unit. For example, a price of 12.5
            // becomes "12.50元/" and then the unit text.
            holder.price.setText(String.format("%1$.2f元/", ability.getPrice()) + ability.getDanwei());
            //设置技能是否上架
            holder.switchButton.setOnCheckedChangeListener(null);
            holder.dispatchSwitch.setOnCheckedChangeListener(null);
            if (ability.getGrounding() == 1) {
                holder.switchButton.setChecked(true);
                holder.price_set.setVisibility(View.VISIBLE);
                holder.grabSetting.setVisibility(View.VISIBLE);
            } else {
                holder.switchButton.setChecked(false);
                holder.price_set.setVisibility(View.GONE);
                holder.grabSetting.setVisibility(View.GONE);
            }
            //抢单滑动开关初始化
            if (ability.getGrab_switch().equals("0")) {
                holder.dispatchSwitch.setChecked(false);
            } else if (ability.getGrab_switch().equals("1")) {
                holder.dispatchSwitch.setChecked(true);
            }
            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        enabledCount+=1;
                        // The count is raised first and then checked against the cap. For example,
                        // with four already listed, turning on a fifth makes it 5, which is reset
                        // to 4, and the switch is turned back off.
                        if (enabledCount>4){
                            enabledCount=4;
                            // The listener is removed while the switch is unchecked and then put
                            // back. Without this, the revert would re-enter this method through
                            // the off branch, lower the count and send an unlist request.
                            holder.switchButton.setOnCheckedChangeListener(null);
                            holder.switchButton.setChecked(false);
                            holder.switchButton.setOnCheckedChangeListener(this);
                            LogUtil.toast(context,"最多可开启4个技能");
                        }else {
                            ability.setGrounding(1);
                            setGrounding(ability.getId(), 1);
                            holder.price_set.setVisibility(View.VISIBLE);
                            holder.grabSetting.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Turning a switch off always lowers the count by one and sends status 0.
                        enabledCount-=1;
                        ability.setGrounding(0);
                        setGrounding(ability.getId(), 0);
                        holder.price_set.setVisibility(View.GONE);
                        holder.grabSetting.setVisibility(View.GONE);
                    }
                }
            });
            holder.price_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap for this row's ability, and it replaces
                    // the field's earlier dialog.
                    priceDialog = new AbilityPriceSetDialog(context, ability);
                    priceDialog.showAtBottom(AbilitySetActivity.this);
                    priceDialog.setPriceListener(new ValueCallback<Ability.PriceList>() {
                        @Override
                        public void onValue(final Ability.PriceList value) {
                            // Sends the chosen price entry's id for this ability. Only after
                            // success is the row text rebuilt, from the entry's price string
                            // parsed as a double.
                            ApiClient.createUserRequest("appgoodspricereset", context)
                                    .addParam("goods_id", new String[]{ability.getId()})
                                    .addParam("price_id", new String[]{value.getId()})
                                    .execute(new ApiClient.ApiCallback() {
                                        @Override
                                        public void onResultOk(String response) {
                                            LogUtil.toast(context,"修改成功");
                                            holder.price.setText(String.format("%1$.2f元/", Double.parseDouble(value.getPrice())) + ability.getDanwei());
                                        }
                                    });
                        }
                    });
                }
            });
            //抢单开关接口
            holder.dispatchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The local grab flag is updated before the request, so a rebound row
                        // shows the new state even if the request fails.
                        ability.setGrab_switch("1");
                        setGrabStatus(ability.getId(), 1);
                    } else {
                        ability.setGrab_switch("0");
                        setGrabStatus(ability.getId(), 0);
                    }
                }
            });
        }

        //抢单接口
        private void setGrabStatus(String id, int status) {
            // optString yields an empty string when info is missing, so a response without it
            // still toasts instead of throwing.
            ApiClient.createUserRequest("appgrabedit", context)
                    .addParam("goods_id", new String[]{id})
                    .addIntParam("status", new int[]{status})
                    .execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onResultOk(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                LogUtil.toast(context,json.optString("info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * The fields are package-private so that ButterKnife's binding class can assign them.
     * ButterKnife.bind in the constructor fills them before the adapter binds any data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.abilitySet_itemName)
        TextView name;
        @BindView(R.id.abilitySet_itemSwitch)
        SwitchButton switchButton;
        @BindView(R.id.abilitySet_itemPrice)
        TextView price;
        @BindView(R.id.price_set)
        RelativeLayout price_set;
        @BindView(R.id.dispatch_name)
        TextView dispatchName;
        @BindView(R.id.dispatch_switch)
        SwitchButton dispatchSwitch;
        @BindView(R.id.grab_setting)
        RelativeLayout grabSetting;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
