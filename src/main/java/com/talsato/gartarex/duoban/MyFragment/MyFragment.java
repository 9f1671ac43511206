/*
 * Shows the signed-in user's profile page: avatar, name, age and sex, ID, diamond balance, VIP
 * icon and medals, plus shortcuts to the other account screens. Each time the view is created and
 * each time the fragment resumes, loadPersonalCenter fetches the profile, keeps it in
 * personalCenter, fills the bound views and copies key values into LocalCache for other screens.
 * onClick relies on that shared field: until the first load succeeds, every shortcut only shows a
 * "still loading" toast. The voice-room shortcut goes through the permission aspect, which calls
 * proceedOriginal once record-audio access is granted.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Account.LoginActivity;
import com.talsato.gartarex.duoban.Chat.ContactsActivity;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.MyFragment.Ability.SelectAbilityActivity;
import com.talsato.gartarex.duoban.MyFragment.MyOrder.MyOrderActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.AbilitySetActivity;
import com.talsato.gartarex.duoban.MyFragment.Wanban.WanBanActivity;
import com.talsato.gartarex.duoban.OrderFragment.OrderActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.javaBean.PersonalCenter;
import com.sky.common.aop.permission.AspectManager;
import com.sky.common.aop.permission.NeedPermission;
import com.synoza.pipi91.Utils.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.my_headImg)
    ShapeImageView headImg;
    @BindView(R.id.my_name)
    TextView name;
    @BindView(R.id.sex_age)
    SexAgeView sexAgeView;
    @BindView(R.id.my_id)
    TextView myID_tv;
    @BindView(R.id.my_order)
    TextView myOrder;
    @BindView(R.id.member_orderSet)
    TextView memberOrderSet;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.wanban_view)
    LinearLayout wanbanView;
    @BindView(R.id.vip_detail)
    TextView vipDetail;
    @BindView(R.id.vip_level)
    ImageView vipLevel;
    @BindView(R.id.medals)
    MedalsView medals;
    private PersonalCenter personalCenter;
    Unbinder unbinder;

    /**
     * Type 1 hides the panel and any other value shows it. It is called twice: first with the
     * level cached from an earlier load, then with the fresh type once the profile arrives.
     */
    private void setWanbanVisibility(int type){
        wanbanView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Requests "appusercenter" and parses the "list" member into a PersonalCenter. Each view is
     * null-checked because onDestroyView clears the bound fields, and the reply can arrive after
     * the view has gone. The share_* keys written to LocalCache let other screens reuse the
     * profile without a second request.
     */
    private void loadPersonalCenter(){
        ApiClient.create("appusercenter", getContext()).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "list" member or unparsable JSON lands in the JSONException
                    // handler below, which leaves personalCenter as it was.
                    String dataJson = jsonObject.getString("list");
                    // Once this field is set, onClick stops blocking navigation.
                    personalCenter = GsonUtils.createGson().fromJson(dataJson, PersonalCenter.class);
                    if (name != null)
                        name.setText(personalCenter.getNickname());
                    LocalCache.getInstance(getContext()).put("share_name", personalCenter.getNickname());
                    // onCreateView reads this value back, so the panel has the right visibility
                    // before the next request returns.
                    LocalCache.getInstance(getContext()).put("my_level",personalCenter.getType());
                    if (personalCenter.getAvatar().isEmpty()) {
                        if (headImg != null)
                            headImg.setImageResource(R.drawable.empty_pic);
                    } else {
                        if (getContext() != null) {
                            if (headImg != null)
                                Glide.with(getContext()).load(personalCenter.getAvatar() + "")
                                        .into(headImg);
                            LocalCache.getInstance(getContext()).put("share_headImg", personalCenter.getAvatar());
                        }
                    }
                    if (balance != null)
                        balance.setText(String.format("%d钻石",(int)personalCenter.getCredit1()));
                    if (wanbanView != null)
                        setWanbanVisibility(personalCenter.getType());
                    LocalCache.getInstance(getContext()).put("share_age", CommonUtils.getAge(personalCenter.getBirthday()));
                    LocalCache.getInstance(getContext()).put("share_sex", personalCenter.getSex());
                    if (sexAgeView != null)
                        sexAgeView.setAgeAndSex(CommonUtils.getAge(personalCenter.getBirthday()),
                                Integer.parseInt(personalCenter.getSex()));
                    if (myID_tv != null)
                        myID_tv.setText("ID:" + personalCenter.getUser_no());
                    LocalCache.getInstance(getContext()).put("share_vip",personalCenter.getLevel());
                    LocalCache.getInstance(getContext()).put("share_isVip",personalCenter.getIs_vip());
                    if (vipLevel != null)
                        vipLevel.setImageResource(VipGradeUtil.getVipIcon(personalCenter.getLevel(),personalCenter.getIs_vip()));
                    //勋章
                    if (personalCenter.getMedals() != null) {
                        if (medals != null) {
                            medals.setActivity(getActivity());
                            medals.setValues(personalCenter.getMedals());
                        }
                        // Each medal is written followed by a dash, so medals A and B are stored
                        // as "A-B-" and an empty list as "". When the list is null, the earlier
                        // stored value is kept.
                        String content = "";
                        for (int i = 0; i < personalCenter.getMedals().size(); i++) {
                            content += personalCenter.getMedals().get(i) + "-";
                        }
                        LocalCache.getInstance(getContext())
                                .put("medals", content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFault(String errCode, String errMsg) {
                // The server's error message is shown to the user as a toast.
                super.onResultFault(errCode, errMsg);
                LogUtil.toast(getContext(), errMsg);
            }
        });
    }

    /**
     * Reads the login flag that onResume uses to choose between refreshing the profile and opening
     * the login screen.
     */
    private boolean isLoggedIn() {
        return LocalCache.getInstance(getContext()).get("isLogin", Boolean.class);
    }

    // Runs only once the record-audio permission has been granted
    @NeedPermission(permission = "android.permission.RECORD_AUDIO", rationale = "需要语音权限才能进入语音房间")
    public void enterSelfRoom() {
        // Woven by hand as MyInfoActivity does: the permission aspect runs the body below through
        // MyFragmentInvoker once the permission is granted.
        try {
            JoinPoint joinPoint = Factory.makeJP(enterSelfRoomStaticPart, this, this);
            // The invoker gets both the fragment and the join point, so it can pass them to
            // proceedOriginal when the aspect proceeds.
            ProceedingJoinPoint proceedingJoinPoint = new MyFragmentInvoker(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            NeedPermission annotation = MyFragment.class.getDeclaredMethod("enterSelfRoom").getAnnotation(NeedPermission.class);
            // The annotation is looked up by reflection and handed over, so the aspect can read
            // the permission and rationale declared on the method.
            AspectManager.aspectOf().checkPermission(proceedingJoinPoint, annotation);
        } catch (Throwable throwable) {
            // Anything thrown by the reflection lookup, the invoker or the aspect is rethrown
            // unchecked, so onClick needs no handler.
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Describes the execution of enterSelfRoom. It is built once in the static block below and
     * shared by every call.
     */
    private static final JoinPoint.StaticPart enterSelfRoomStaticPart;

    static {
        Factory factory = new Factory("MyFragment.java", MyFragment.class);
        enterSelfRoomStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enterSelfRoom",
                "com.talsato.gartarex.duoban.MyFragment.MyFragment", "", "", "", "void"), 171);
    }

    // The body of enterSelfRoom, run by MyFragmentInvoker after the permission check.
    static final void proceedOriginal(MyFragment fragment, JoinPoint joinPoint) {
        // Uses the fragment's context, which the override below replaces with the application
        // context when the fragment is detached.
        ChatRoomEntry.enterAdminRoom(fragment.getContext());
    }

    @Override
    public Context getContext() {
        // super.getContext() is null whenever the fragment is not attached, for example when a
        // network callback finishes after it has left. The application context is returned instead
        // so LocalCache, toasts and intents still have a context.
        if (super.getContext() == null) {
            return MyApplication.application;
        }
        return super.getContext();
    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Every shortcut needs the loaded profile (the balance case reads it directly), so all
        // clicks are refused until the first successful load.
        if (personalCenter == null) {
            LogUtil.toast(getContext(), "网络加载中...请稍后...");
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.my_accountBalance:
                intent = new Intent(getContext(), AccountRechargeActivity.class);
                // Passes the current credit so the recharge screen can show the balance without
                // fetching it again.
                intent.putExtra("balance", personalCenter.getCredit1());
                break;
            case R.id.my_ability:
                intent = new Intent(getContext(), SelectAbilityActivity.class);
                break;
            case R.id.my_order:
                intent = new Intent(getContext(), MyOrderActivity.class);
                break;
            case R.id.order_buy:
                intent = new Intent(getContext(), OrderActivity.class);
                break;
            case R.id.member_orderSet:
                intent = new Intent(getContext(), AbilitySetActivity.class);
                break;
            case R.id.vip_detail:
                intent = new Intent(getContext(), VipActivity.class);
                break;
            case R.id.member_detail:
                intent = new Intent(getContext(), WanBanActivity.class);
                break;
            case R.id.my_set:
                intent = new Intent(getContext(), SetActivity.class);
                break;
            case R.id.my_contact:
                // The helpers below start their own screens, so these cases return and skip the
                // startActivity at the end.
                ContactsActivity.start(getContext(),1);
                return;
            case R.id.my_myInfoLay:
                UserDetailActivity.launch(getContext(), CommonUtils.getUserId(getContext()));
                return;
            case R.id.my_chatroom:
                // Goes through the record-audio permission check instead of entering the room
                // directly.
                enterSelfRoom();
                return;
            case R.id.my_help:
                WebActivity.start(getContext(), "http://web.example/dbplay/app/index.php?i=6&c=entry&m=db_play&do=apphelp", "帮助");
                return;
            default:
                return;
        }
        // Only cases that break reach this line, and each of them has assigned intent.
        startActivity(intent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_my, null);
        // The unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // Uses the level cached by an earlier load, so the panel is right before the request below
        // finishes.
        setWanbanVisibility(LocalCache.getInstance(getContext()).get("my_level",Integer.class));
        loadPersonalCenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which is what the null checks in
        // loadPersonalCenter guard against.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first display this repeats the request from onCreateView; after that it refreshes
        // the profile each time the page comes back to the foreground.
        if (isLoggedIn()) {
            loadPersonalCenter();
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

}
