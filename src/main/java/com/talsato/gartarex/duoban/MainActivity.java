package com.talsato.gartarex.duoban;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Chat.RoomInviteMessage;
import com.talsato.gartarex.duoban.Chat.RoomInviteMessageProvider;
import com.talsato.gartarex.duoban.Chat.RongChatHelper;
import com.talsato.gartarex.duoban.MainModel.GiftListener;
import com.talsato.gartarex.duoban.MsgFragment.KConversationListFragment;
import com.talsato.gartarex.duoban.MyFragment.MyFragment;
import com.talsato.gartarex.duoban.JPush.PushNotificationHelper;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LocationHelper;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.synoza.pipi91.Utils.EventBusHelper;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.activity.ActivityUtils;
import com.synoza.pipi91.handleUri.FuncIntentHelper;
import com.synoza.pipi91.home.MainNewFragment;
import com.synoza.pipi91.home.RankListFragment;
import com.synoza.pipi91.update.UpdateHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ModelToolbarActivity implements GiftListener {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.img_adv)
    ImageView imgAdv;

    MainNewFragment mainFragment;
    KConversationListFragment messageFragment;
    RankListFragment rankFragment;
    MyFragment myFragment;
    TextView messageBadge,dynamicBadge;

    private UpdateHelper updateHelper;

    RequestManager glideManager;

    private void initFloatWindow(){
        updateHelper=new UpdateHelper();
        updateHelper.executeRequest(this);
    }


    Handler advertHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            imgAdv.setVisibility(View.GONE);
            return true;
        }
    });

    int currentTabIndex =0;

    BroadcastReceiver unreadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int num=intent.getIntExtra("num",0);
            if(num<=0){
                num=0;
            }
            TextView badge=messageBadge;
            if(intent.getAction().equals("com.talsato.unreadmessage")){
                badge=messageBadge;
            }
            else if(intent.getAction().equals("com.talsato.unreaddynamic")){
                badge=dynamicBadge;
            }
            if(badge==null){
                return;
            }
            badge.setText(num+"");
            badge.setVisibility(num==0?View.GONE:View.VISIBLE);
        }
    };

    public static void sendUnreadMessageBroadcast(Context context,int num){
        if(context==null)
            return;
        Intent intent=new Intent("com.talsato.unreadmessage");
        intent.putExtra("num",num);
        context.sendBroadcast(intent);
    }

    private void showFloatView(){
        Intent intent=getIntent();
        String jumpUrl=intent.getStringExtra("jump_params");
        if(!TextUtils.isEmpty(jumpUrl)){
            FuncIntentHelper.handleToTarget(this,jumpUrl);
        }
    }

    public static void sendUnreadDynamicBroadcast(Context context,int num){
        if(context==null)
            return;
        Intent intent=new Intent("com.talsato.unreaddynamic");
        intent.putExtra("num",num);
        context.sendBroadcast(intent);
    }

    private View createTabView(int index){
        View view= LayoutInflater.from(context).inflate(R.layout.main_tab_item,null);
        ImageView imageView=view.findViewById(R.id.icon);
        int iconRes=0;
        switch (index){
            case 1:
                iconRes=R.drawable.main_home;
                break;
            case 2:
                iconRes=R.drawable.main_msg;
                break;
            case 3:
                iconRes=R.drawable.main_dynamic;
                break;
            case 4:
                iconRes=R.drawable.main_mine;
                break;
            default:
                return view;
        }
        imageView.setImageResource(iconRes);
        return view;
    }

    private void onRoomClosed(){
        ApiClient.createUserRequest("apprefleshlogin",context)
                .addParam("from_where",new String[]{"default_channel"})
                .addParam("login_city",new String[]{LocationHelper.getInstance(context).getCityName()})
                .execute((HttpClient.Callback)null);
    }

    private synchronized void showFragment(int index){
        Fragment fragment=getFragment(index);
        if(fragment!=null&&fragment.isAdded()){
            getSupportFragmentManager().beginTransaction()
                    .hide(getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTabIndex)))
                    .show(fragment).commitAllowingStateLoss();
            currentTabIndex =index;
        }
        reportAppRefresh();
    }

    private Fragment getFragment(int pos){
        reportAppRefresh();
        switch (pos){
            case 0:
                return mainFragment;
            case 1:
                return messageFragment;
            case 2:
                return rankFragment;
            case 3:
                return myFragment;
        }
        return null;
    }

    private void initTabs(){
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.red));
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.text_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(tab.getPosition()!=currentTabIndex)
                    showFragment(tab.getPosition());
            }
        });
        tablayout.addTab(tablayout.newTab().setCustomView(createTabView(1)).setText(R.string.main_page),true);
        tablayout.addTab(tablayout.newTab().setCustomView(createTabView(2)).setText(R.string.msg_page));
        tablayout.addTab(tablayout.newTab().setCustomView(createTabView(3)).setText("排行"));
        tablayout.addTab(tablayout.newTab().setCustomView(createTabView(4)).setText(R.string.my_page));
        messageBadge=tablayout.getTabAt(1).getCustomView().findViewById(R.id.annount_unread_message);
    }

    private void reportAppRefresh(){
        ApiClient.createUserRequest("apprefleshlogin",context)
                .addParam("from_where",new String[]{"default_channel"}).execute((HttpClient.Callback)null);
    }

    @Override
    public void onGiftSent(int position) {
        tablayout.getTabAt(position).select();
    }

    @Override
    protected void initImmersionBar() {
        immersionBar.transparentStatusBar().statusBarDarkFont(true,0.5f).init();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main,false);
        ButterKnife.bind(this);
        showFloatView();
        LocationHelper.getInstance(context).requestLocation(this);

        if(!ActivityUtils.isDestroy(this)){
            glideManager=Glide.with(this);
        }

        String url=LocalCache.getInstance(context).getString("advert_page");
        if(url!=null&&!url.isEmpty()){
            if(!ActivityUtils.isDestroy(this)){
                glideManager.load(StringUtils.normalizeUrl(url)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(imgAdv);
            }
            advertHandler.sendEmptyMessageDelayed(1,4000);
        }
        else{
            advertHandler.sendEmptyMessage(0);
        }
        RongIM.getInstance().registerMessageTemplate(new RoomInviteMessageProvider());
        RongIM.registerMessageType(RoomInviteMessage.class);

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String s) {
                ApiClient.createUserRequest("appgetname",context)
                        .addParam("other",new String[]{s})
                        .execute(new ApiClient.ApiCallback() {
                            @Override
                            public void onResultOk(String result) {
                                try {
                                    JSONObject resultObject=new JSONObject(result);
                                    JSONObject listObj=resultObject.getJSONObject("list");
                                    String nickname=listObj.getString("nickname");
                                    String avatar=""+listObj.getString("avatar");
                                    UserInfo userInfo=new UserInfo(s,nickname,Uri.parse(avatar));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);

                                }catch (JSONException e){
                                    LogUtil.t(e);
                                }

                            }
                        });
                return null;
            }
        },true);

        RongChatHelper.connect(context, LocalCache.getInstance(context).getPreferences().getString("im_token",null), new RongChatHelper.TokenCallback() {
            @Override
            public void onTokenReady(String token) {
                EventBusHelper.post(new Event.ConnectEvent());
                if(RongIM.getInstance()!=null){
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                        @Override
                        public void onCountChanged(int count) {
                        }
                    }, Conversation.ConversationType.PRIVATE);
                }
            }
        });

        if(savedInstanceState==null){
            mainFragment=new MainNewFragment();
            messageFragment=new KConversationListFragment();
            rankFragment=RankListFragment.newInstance();
            myFragment=new MyFragment();
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.add(R.id.framelayout,mainFragment,String.valueOf(0));
            ft.add(R.id.framelayout,messageFragment,String.valueOf(1)).hide(messageFragment);
            ft.add(R.id.framelayout,rankFragment,String.valueOf(2)).hide(rankFragment);
            ft.add(R.id.framelayout,myFragment,String.valueOf(3)).hide(myFragment);
            ft.commit();
        }
        else{
            mainFragment=(MainNewFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(0));
            messageFragment=(KConversationListFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(1));
            rankFragment=(RankListFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(2));
            myFragment=(MyFragment)getSupportFragmentManager().findFragmentByTag(String.valueOf(3));
        }
        initTabs();
        PushNotificationHelper.applyPushNotification(this,1,R.layout.customer_notitfication_layout_one,
                R.mipmap.ic_launcher,R.mipmap.ic_launcher,
                16,
                1,
                4);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.talsato.unreadmessage");
        intentFilter.addAction("com.talsato.unreaddynamic");
        registerReceiver(unreadReceiver,intentFilter);
        onRoomClosed();
        reportAppRefresh();
        initFloatWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unreadReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(intent.getAction()!=null){
            if("page".equals(intent.getAction())){
                onGiftSent(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportAppRefresh();
    }
}
