/*
 * Shows a chat-room dialog for starting and stopping a dispatch: the user picks a skill, one of
 * its prices, a sex filter and a written demand, then submits them to the server. loadSkills
 * fetches the skills, fills the skill list and price grid, and attaches their click listeners.
 * Those listeners write the choices into selectedSkill, the price entries' select flags and sex,
 * and submitDispatch later reads them. dispatchState decides what the dialog shows and what the
 * submit button does, and refreshDispatchView resizes the window and starts or cancels the
 * countdown to match it. Requests are skipped while ChatRoomManager has no room.
 */
package com.talsato.gartarex.duoban.ChattingRoom.Dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.CountdownTimer;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.BaseActivityDialog;
import com.talsato.gartarex.duoban.UI.GridViewInScroll;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchDialog extends BaseActivityDialog {

    /**
     * Skills parsed from the server response; each one's price list gets an extra leading entry
     * when loaded.
     */
    private List<Ability> abilities;
    @BindView(R.id.skills)
    RecyclerView skills;
    @BindView(R.id.price_list)
    GridViewInScroll priceList;
    @BindView(R.id.all_sex)
    RadioButton allSex;
    @BindView(R.id.man)
    RadioButton man;
    @BindView(R.id.woman)
    RadioButton woman;
    @BindView(R.id.chose_sex)
    RadioGroup choseSex;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.demand)
    AppCompatEditText demandEdit;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    @BindView(R.id.select_sv)
    ScrollView selectSv;
    @BindView(R.id.submit)
    AppCompatButton submit;
    @BindView(R.id.dispatching)
    LinearLayout dispatching;
    @BindView(R.id.dispatch_time)
    TextView dispatchTime;

    /**
     * Stays -1 until a radio button is checked, and submitDispatch refuses to send while it is
     * negative.
     */
    private int sex = -1;
    /**
     * Tracks whether the skill list under tvSkill is open; tapping tvSkill toggles it and picking
     * a skill resets it.
     */
    private boolean skillsExpanded = false;
    /**
     * Skill whose prices the grid shows: the first loaded skill at start, then whichever skill is
     * tapped.
     */
    private Ability selectedSkill;
    private String demand = "";

    public DispatchDialog(@NonNull Activity activity) {
        super(activity);
    }

    private SkillAdapter skillAdapter;
    private PriceAdapter priceAdapter;

    /**
     * The state is set before showing so the refresh and the submit button use it. The refresh
     * runs after show so the window size, visible sections and countdown match the given state;
     * for example, 1 opens straight into the countdown view.
     */
    public void showForState(int dispatchState) {
        this.dispatchState = dispatchState;
        show();
        refreshDispatchView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dispatch;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Applies the layout for the current dispatchState right after binding, because
        // refreshDispatchView touches the bound views.
        refreshDispatchView();
    }

    @Override
    protected void initData() {
        // Skills come from the server, so the price grid and skill list stay empty until the
        // response arrives.
        loadSkills();
    }


    @Override
    protected void initListeners() {
        choseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to the value sent as the sex parameter: all_sex 0, man
                // 1, woman 2.
                switch (checkedId) {
                    case R.id.all_sex:
                        sex = 0;
                        break;
                    case R.id.man:
                        sex = 1;
                        break;
                    case R.id.woman:
                        sex = 2;
                }
            }
        });


        // The skill list only has an adapter after loadSkills succeeds, which is why loadSkills
        // calls this method again once it creates one.
        if (skillAdapter != null) {
            skillAdapter.setOnItemClickListener(new ItemClickListener<Ability>() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position, Ability item) {
                    // Picking a skill collapses the list and points the price grid at that skill's
                    // prices, creating the grid adapter if none exists yet.
                    selectedSkill = item;
                    tvSkill.setText(selectedSkill.getTitle());
                    skills.setVisibility(View.GONE);
                    skillsExpanded = false;
                    if (priceAdapter == null) {
                        priceAdapter = new PriceAdapter(item);
                        priceList.setAdapter(priceAdapter);
                    } else {
                        priceAdapter.updateAbility(item);
                    }
                }
            });
        }

        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every select flag is cleared before the tapped one is set, so at most one price
                // of the skill is selected. Grid position i is the same index in the price list
                // because the adapter reads that list directly.
                if (selectedSkill != null && selectedSkill.getPrice_list() != null) {
                    for (int j = 0; j < selectedSkill.getPrice_list().size(); j++) {
                        selectedSkill.getPrice_list().get(j).setSelect(false);
                    }
                    selectedSkill.getPrice_list().get(i).setSelect(true);
                    if (priceAdapter != null) {
                        priceAdapter.updateAbility(selectedSkill);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_skill, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skill:
                skillsExpanded = !skillsExpanded;
                skills.setVisibility(skillsExpanded ? View.VISIBLE : View.GONE);
                break;
            case R.id.submit:
                // State 0 means nothing is dispatching, so the button starts one; any other state
                // stops the running one.
                if (dispatchState == 0) {
                    submitDispatch();
                } else {
                    stopDispatch();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    CountdownTimer countDownTimer;
    /**
     * Holds 0 while idle and 1 after a successful start; showForState may set any value.
     */
    private int dispatchState = 0;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the countdown once the dialog leaves the window, so its onFinish cannot
        // call stopDispatch afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dispatchTime.setText("");
    }

    private void stopDispatch() {

        // Without a current room there is no room id to send, so nothing happens.
        if (ChatRoomManager.getInstance().getRoom() == null) {
            return;
        }

        ApiClient.createUserRequest("appstopdispatch", activity)
                .addParam("room_id", new String[]{ChatRoomManager.getInstance().getRoom().getId()})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String msg, String errorText) {
                        super.onResultFault(msg, errorText);
                        LogUtil.toast(getContext(), errorText);
                    }

                    @Override
                    public void onResultOk(String result) {
                        // On success the dialog returns to the selection form. On failure the
                        // state stays as it is and the server's error text is toasted.
                        dispatchState = 0;
                        refreshDispatchView();
                    }
                });

    }

    private void refreshDispatchView() {
        // Window size is a fraction of the screen. On a 1080 by 1920 screen the form is 723 wide
        // by 902 high at the top, 100 pixels down. The dispatching view is 723 by 441 and centred.
        int height = CommonUtils.getScreenHeight(activity);
        int width = CommonUtils.getScreenWidth(activity);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (dispatchState == 0) {
            params.height = (int) (height * 0.47);
            params.width = (int) (width * 0.67);
            params.gravity = Gravity.TOP;
            params.y = 100;
            window.setAttributes(params);
            selectLl.setVisibility(View.VISIBLE);
            selectSv.setVisibility(View.VISIBLE);
            dispatching.setVisibility(View.GONE);
            submit.setText(activity.getString(R.string.dispatch_start));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            // Any earlier countdown is cancelled before a new one is created, so only one timer
            // updates dispatchTime.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            dispatchTime.setText("");

            params.height = (int) (height * 0.23);
            params.width = (int) (width * 0.67);
            params.gravity = Gravity.CENTER;
            params.y = 0;
            window.setAttributes(params);
            selectLl.setVisibility(View.GONE);
            selectSv.setVisibility(View.GONE);
            dispatching.setVisibility(View.VISIBLE);
            submit.setText(activity.getString(R.string.dispatch_stop));
            // Remaining dispatch time in seconds
            long leftTime = ChatRoomManager.getInstance().getRoom().getDispatch_start_time() + ChatRoomManager.getInstance().getRoom().getDispatch_total_time() - System.currentTimeMillis() / 1000;

            // Counts down in one-second ticks from leftTime converted to milliseconds; when it
            // reaches zero, onFinish asks the server to stop the dispatch.
            countDownTimer = new CountdownTimer(leftTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished, int i) {
                    // Converts to whole seconds and shows the minutes and seconds within the hour.
                    // For 125000 ms this is 125 s, giving min 2, se 5 and the text 02:05.
                    millisUntilFinished = millisUntilFinished / 1000;
                    long min = millisUntilFinished / 60 % 60;
                    long se = millisUntilFinished % 60;
                    dispatchTime.setText(String.format("%02d", min) + ":" + String.format("%02d", se));
                }

                @Override
                public void onFinish() {
                    stopDispatch();
                }
            };
            countDownTimer.start();
        }
    }

    private void submitDispatch() {

        // Without a skill, no request is built and no prompt is shown.
        if (selectedSkill == null) {
            return;
        }

        // "priceId" stays when no price entry is selected
        String priceId = "priceId";
        // The loop keeps the id of the last entry whose flag is set, and the grid listener allows
        // only one. Choosing the leading all entry gives an empty id, which passes the check below
        // and is sent as price_id.
        if (selectedSkill.getPrice_list() != null) {
            for (Ability.PriceList priceList : selectedSkill.getPrice_list()) {
                if (priceList.isSelect()) {
                    priceId = priceList.getId();
                }
            }
        }

        // Each missing choice (price, sex, demand text) stops the submit with a toast asking for
        // it.
        if (priceId == null || priceId.equals("priceId")) {
            LogUtil.toast(activity, "请选择价格");
            return;
        }

        if (sex < 0) {
            LogUtil.toast(activity, "请选择性别");
            return;
        }

        // The demand is read from the edit field only at submit time.
        demand = demandEdit.getText().toString();

        if (demand.isEmpty()) {
            LogUtil.toast(activity, "请填写要求");
            return;
        }

        if (ChatRoomManager.getInstance().getRoom() == null) {
            return;
        }

        ApiClient.createUserRequest("appstartdispatch", activity)
                .addParam("room_id", new String[]{ChatRoomManager.getInstance().getRoom().getId()})
                .addParam("goods_id", new String[]{selectedSkill.getId()})
                .addParam("price_id", new String[]{priceId})
                .addIntParam("sex", new int[]{sex})
                .addParam("demand", new String[]{demand})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String msg, String errorText) {
                        super.onResultFault(msg, errorText);
                        LogUtil.toast(getContext(), errorText);
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            // The returned start time is stored on the room before refreshing,
                            // because refreshDispatchView computes the remaining time from it;
                            // optLong yields 0 when the key is absent. A JSON error is only
                            // printed, and the dialog still switches to the dispatching state.
                            JSONObject response = new JSONObject(result);
                            long dispatchStartTime = response.optLong("dispatch_start_time");
                            ChatRoomManager.getInstance().getRoom().setDispatch_start_time(dispatchStartTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        dispatchState = 1;
                        refreshDispatchView();
                    }
                });
    }


    /**
     * Grid adapter over one skill's price list. updateAbility swaps the skill and redraws, which
     * is also how a changed select flag gets shown.
     */
    private class PriceAdapter extends BaseAdapter {

        public PriceAdapter(Ability ability) {
            this.ability = ability;
        }

        public void updateAbility(Ability ability) {
            this.ability = ability;
            notifyDataSetChanged();
        }

        Ability ability;

        @Override
        public int getCount() {
            // Reports zero items when no skill is set or the skill has no price list.
            if (ability != null && ability.getPrice_list() != null) {
                return ability.getPrice_list().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return ability.getPrice_list().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Builds a new TextView on every call rather than reusing the passed-in view.
            Ability.PriceList item = ability.getPrice_list().get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            String price;
            // Prices of four or more characters lose their last three, so "120.00" shows as 120.
            // Shorter ones, such as the all entry's label, are shown unchanged.
            if (item.getPrice().length() >= 4) {
                price = item.getPrice().substring(0, item.getPrice().length() - 3);
            } else {
                price = "" + item.getPrice();
            }

            tv.setText(price);
            tv.setPadding(10, 5, 10, 5);
            tv.setTextSize(12);
            int color;
            // The selected entry gets the highlighted background and white text; the others get
            // the outlined background and dark grey text.
            if (ability.getPrice_list().get(i).isSelect()) {
                tv.setBackgroundResource(R.drawable.bg_dispatch_selected);
                color = Color.WHITE;
            } else {
                tv.setBackgroundResource(R.drawable.bg_stroke_rectangle_no_radius);
                color = Color.parseColor("#323232");
            }
            tv.setTextColor(color);
            return tv;
        }
    }


    /**
     * Row holder for the skill list; ButterKnife.bind fills skillName through the matching binding
     * class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.skill_name)
        TextView skillName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Skill list adapter: each row is inflated from item_dispatch_skill with the dialog's activity
     * and shows the skill title.
     */
    private class SkillAdapter extends BaseListAdapter<Ability, ViewHolder> {
        public SkillAdapter(Context context, List<Ability> datas) {
            super(context, datas);
        }

        @Override
        protected void bindItem(ViewHolder viewholder, int position, Ability item) {
            viewholder.skillName.setText(item.getTitle());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_dispatch_skill, parent, false);
            return new ViewHolder(view);
        }
    }

    private void loadSkills() {
        // Failures only reach the base callback, leaving both lists empty.
        ApiClient.createUserRequest("appskillswithprice", activity).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String msg, String errorText) {
                super.onResultFault(msg, errorText);
            }

            @Override
            public void onResultOk(String result) {

                Log.i("Log", "技能列表===" + result);
                try {
                    Type listType = new TypeToken<List<Ability>>() {
                    }.getType();
                    JSONObject res = new JSONObject(result);
                    // Gson parses the response's goods field into Ability objects.
                    abilities = new Gson().fromJson(res.optString("goods"), listType);
                    if (abilities != null && abilities.size() > 0) {
                        // Each skill gets a leading "all" price entry
                        for (Ability ability : abilities) {
                            // The all entry has an empty id and is inserted at index 0, so it is
                            // the first cell in the grid.
                            Ability.PriceList priceItem = new Ability.PriceList();
                            priceItem.setId("");
                            priceItem.setPrice("全部");
                            ability.getPrice_list().add(0, priceItem);
                        }
                        // The first skill is preselected and its title shown in tvSkill.
                        selectedSkill = abilities.get(0);
                        tvSkill.setText(selectedSkill.getTitle());
                        priceAdapter = new PriceAdapter(selectedSkill);
                        priceList.setAdapter(priceAdapter);
                        skills.setLayoutManager(new LinearLayoutManager(activity));
                        skills.addItemDecoration(new SimpleDividerDecoration(activity, 1, activity.getResources().getColor(R.color.line)));

                        skillAdapter = new SkillAdapter(activity, abilities);
                        skills.setAdapter(skillAdapter);

                        // Registers the listeners again now that skillAdapter exists, which
                        // attaches the skill click listener.
                        initListeners();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
