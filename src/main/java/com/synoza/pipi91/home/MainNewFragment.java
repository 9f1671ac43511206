/*
 * Builds a home screen with a rounded-image banner, a tab strip and a pager of room lists, plus
 * search and own-room buttons. initView binds the views and starts two independent requests. The
 * banner reply fills listBannerData and starts the banner. The tag reply fills roomTagList and
 * only then builds the navigator and pager, whose adapters both read that list, so tab and page
 * counts match. Entering a room goes through AspectManager.checkPermission with a closure, and the
 * entry itself runs in the static _aroundBody methods only when that closure is run. Rapid taps on
 * the title trigger a log upload.
 */
package com.synoza.pipi91.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sky.common.aop.permission.AspectManager;
import com.sky.common.aop.permission.NeedPermission;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ToastUtils;
import com.talsato.gartarex.duoban.MyApplication;
import com.synoza.pipi91.base.AppFragment;
import com.synoza.pipi91.entity.BannerEntity;
import com.synoza.pipi91.entity.RoomTag;
import com.synoza.pipi91.event.EnableRefreshEvent;
import com.synoza.pipi91.logupload.UploadLogFile;
import com.synoza.pipi91.search.SearchActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewFragment extends AppFragment {
    /**
     * These hold the cached NeedPermission annotations of enterRoomSelf and enterRoom. Each stays
     * null until the first call to its method, which looks the annotation up by reflection and
     * stores it here.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * These static descriptions of the enterRoomSelf and enterRoom executions are filled by
     * ajc$preClinit and passed to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private TextView mEnterMyRoom;
    private ImageView mSearchView;
    private Banner mBannerView;
    private MagicIndicator magicIndicator;
    private FragmentStatePagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private AppBarLayout appBarLayout;
    private TextView text_title;
    private ClickRunable mClickRunable = null;// 点击连击玩法
    private int mClickTimes = 0; //连击的点击玩法次数
    /**
     * Guards realyUploadLogFile; once it is true, further upload triggers return early.
     */
    private boolean mIsLoadingLog = false;

    static {
        // Runs before any instance exists, so ajc$tjp_0 and ajc$tjp_1 are set before enterRoomSelf
        // or enterRoom can build a join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MainNewFragment.java", MainNewFragment.class);
        // Describes the execution of enterRoomSelf, which takes no parameters and returns void.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "enterRoomSelf", "com.synoza.pipi91.home.MainNewFragment", "", "", "", "void"), 175);
        // Describes the execution of enterRoom, which takes one ChatRoom named item.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "enterRoom", "com.synoza.pipi91.home.MainNewFragment",
                        "com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom", "item", "", "void"), 291);
    }

    /**
     * 去上传日志文件
     */
    private void clickLogImg() {
        // Counts taps whose gaps stay shorter than the reset delay. Example: taps one to four
        // raise mClickTimes from 0 to 4. The fifth tap sees 4 > 3 and uploads without touching the
        // count, so the reset queued by the fourth tap later returns the count to 0.
        if (mClickTimes > 3) {
            realyUploadLogFile();
        } else {
            mClickTimes++;
            // Drops the pending reset so that only the latest tap's reset is queued; otherwise an
            // older reset could zero the count in the middle of a tap sequence.
            if (null != mClickRunable) {
                MyApplication.removiewHandler(mClickRunable);
                mClickRunable = null;
            }
            mClickRunable = new ClickRunable();
            // If this reset runs before the next tap, counting starts over from zero.
            MyApplication.postDelay(mClickRunable, 1000);
        }
    }

    /**
     * Does nothing; both requests start from initView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initView() {
        mEnterMyRoom = ViewUtils.findView(mContentView, R.id.text_my_room);
        mSearchView = ViewUtils.findView(mContentView, R.id.text_search);
        mBannerView = ViewUtils.findView(mContentView, R.id.banner_view);
        magicIndicator = ViewUtils.findView(mContentView, R.id.tab_layout);
        mViewPager = ViewUtils.findView(mContentView, R.id.main_view_pager);
        appBarLayout = ViewUtils.findView(mContentView, R.id.appBarLayout);
        text_title = ViewUtils.findView(mContentView, R.id.text_title);
        // Taps on the title feed the counter in clickLogImg that leads to the log upload.
        text_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogImg();
            }
        });

        mEnterMyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the permission wrapper rather than straight to the room.
                enterRoomSelf();
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative values
                // while collapsing, so refresh is enabled only while the bar is fully open.
                if (verticalOffset >= 0) {
                    EventBus.getDefault().post(new EnableRefreshEvent(true));
                } else {
                    EventBus.getDefault().post(new EnableRefreshEvent(false));
                }
            }
        });
        // The banner and tag requests are independent, so their replies may arrive in either
        // order.
        initBanner();
        loadTagData();
    }

    /**
     * Stays null until the banner reply is parsed; the banner click handler checks it before
     * indexing by position.
     */
    List<BannerEntity> listBannerData;

    private void initBanner() {
        mBannerView.setBannerStyle(1);
        // Each image passed to setImages arrives here as path and is cast to BannerEntity, so the
        // banner must only be given lists of BannerEntity.
        mBannerView.setImageLoader(new RoundImageViewLoader() {
            @Override
            public void displayImage(Context context, Object path, RoundedImageView imageView) {
                Glide.with(context).load(((BannerEntity) path).getImage()).into(imageView);
            }
        });
        mBannerView.setBannerAnimation(Transformer.Default);
        mBannerView.setDelayTime(3000);
        mBannerView.isAutoPlay(true);
        mBannerView.setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Type "1" opens the entry's url in WebActivity, and type "2" enters its
                        // room through the permission-checked enterRoom. Any other type, or a
                        // click before the data arrives, does nothing.
                        if (listBannerData != null) {
                            if ("1".equals(listBannerData.get(position).getType())) {
                                WebActivity.start(mContext, listBannerData.get(position).getUrl(), "");
                            } else if ("2".equals(listBannerData.get(position).getType())) {
                                enterRoom(listBannerData.get(position).getRoominfo());
                            }
                        }
                    }
                });

        // Expects a JSON object whose "list" field holds the banner array.
        ApiClient.createUserRequest("appindexbanner", mContext).execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String jsonBody) {
                try {
                    Log.e("appindexbanner", "result=" + jsonBody);
                    JSONObject josnBody = new JSONObject(jsonBody);

                    // The TypeToken subclass keeps the element type, so Gson builds BannerEntity
                    // objects rather than untyped maps.
                    listBannerData = GsonUtils.createGson()
                            .fromJson(josnBody.getString("list"), new TypeToken<List<BannerEntity>>() {
                            }.getType());
                    mBannerView.setImages(listBannerData);
                    mBannerView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("appindexbanner", e.getMessage());
                }
            }
        });
    }

    /**
     * Stays null until the tag reply is parsed; both adapters report a count of 0 while it is
     * null.
     */
    List<RoomTag> roomTagList;

    private void initTabLayout() {
        // Called only from the tag reply, after roomTagList has been set.
        CommonNavigator commonNavigator = new CommonNavigator(activity);

        //可以自适应
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return roomTagList == null ? 0 : roomTagList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(activity);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setYOffset(UIUtil.dip2px(activity, 3));
                linePagerIndicator.setColors(Color.parseColor("#FE6B8D"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(activity);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FE6B8D"));
                // index is always below getCount, so roomTagList is non-null here.
                simplePagerTitleView.setText(roomTagList.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes, while title clicks drive the pager the other
        // way.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // Built after the navigator so that both read the same roomTagList.
        initViewPager();
    }

    private void initViewPager() {
        // Keeps up to four pages on each side of the current page attached.
        mViewPager.setOffscreenPageLimit(4);
        mViewPagerAdapter =
                new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return roomTagList == null ? 0 : roomTagList.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        // Each page gets a new RoomListFragment for the tag at the same index as
                        // its tab title.
                        return RoomListFragment.newInstance(roomTagList.get(position));
                    }
                };
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void loadTagData() {
        // The reply must be a JSON object whose "list" field holds the tags.
        ApiClient.createRequest("approomtag")
                .addParams("a", new String[]{"a"})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String jsonBody) {
                        try {
                            JSONObject josnBody = new JSONObject(jsonBody);
                            Type type = new TypeToken<List<RoomTag>>() {
                            }.getType();
                            roomTagList = GsonUtils.createGson().fromJson(josnBody.getString("list"), type);
                            // Tabs and pages are built only after a successful parse; a
                            // JSONException leaves them unbuilt.
                            initTabLayout();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the user's own room. This method only builds a join point and closure, then hands them
     * to AspectManager.checkPermission with this method's NeedPermission annotation. The
     * room is entered in enterRoomSelf_aroundBody0.
     */
    @NeedPermission(permission = "android.permission.RECORD_AUDIO", rationale = "需要语音权限才能进入语音房间")
    public void enterRoomSelf() {
        try {
            // The fragment is both the this and the target of the join point; enterRoomSelf has no
            // arguments to record.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            AspectManager aspect = AspectManager.aspectOf();
            // Order matters here: MainNewFragment$AjcClosure1 reads the fragment from index 0 and
            // the join point from index 1.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MainNewFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The reflective lookup runs only on the first call; later calls reuse the cached
            // annotation.
            if (annotation == null) {
                annotation = MainNewFragment.class.getDeclaredMethod("enterRoomSelf").getAnnotation(NeedPermission.class);
                ajc$anno$0 = annotation;
            }
            // The room is entered only when checkPermission proceeds with the join point, which
            // runs the closure.
            aspect.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable, including checked ones from the reflective lookup,
            // leave this method without being declared. The throw keyword only satisfies flow
            // analysis.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reached only through MainNewFragment$AjcClosure1.run. joinPoint is unused, and the
     * fragment's activity is handed to ChatRoomEntry.enterAdminRoom.
     */
    static final void enterRoomSelf_aroundBody0(MainNewFragment fragment, JoinPoint joinPoint) {
        ChatRoomEntry.enterAdminRoom(fragment.activity);
    }

    /**
     * Private and called from the banner click. It follows the same join point, closure and cached
     * annotation steps as enterRoomSelf.
     */
    @NeedPermission(permission = "android.permission.RECORD_AUDIO", rationale = "需要语音权限才能进入语音房间")
    private void enterRoom(ChatRoom item) {
        try {
            // The join point records item as its only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, item);
            AspectManager aspect = AspectManager.aspectOf();
            // MainNewFragment$AjcClosure3 reads the fragment, item and join point from indices 0,
            // 1 and 2.
            Object[] state = {this, item, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MainNewFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = MainNewFragment.class.getDeclaredMethod("enterRoom", ChatRoom.class)
                        .getAnnotation(NeedPermission.class);
                ajc$anno$1 = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reached only through MainNewFragment$AjcClosure3.run. Example: if ChatRoomManager already
     * holds a room with id "12" and item's id is "12", ChatRoomActivity is launched for item. If
     * it holds a room with id "13", or no room at all, ChatRoomEntry.enterRoom handles the entry.
     */
    static final void enterRoom_aroundBody2(MainNewFragment fragment, ChatRoom item, JoinPoint joinPoint) {
        //判断是否已经在房间了
        if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(item.getId())) {

            ChatRoomActivity.launch(fragment.getContext(), item);
        } else {
            ChatRoomEntry.enterRoom(fragment.getContext(), item);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable is thrown
     * unchecked; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Banner image views are RoundedImageView instances with corner radius 10 and no oval shape;
     * subclasses supply only displayImage.
     */
    public abstract class RoundImageViewLoader implements ImageLoaderInterface<RoundedImageView> {

        @Override
        public RoundedImageView createImageView(Context context) {
            RoundedImageView riv = new RoundedImageView(context);
            riv.setOval(false);
            riv.setCornerRadius(10);
            return riv;
        }
    }

    /**
     * Queued by clickLogImg; running it ends the current tap sequence.
     */
    private final class ClickRunable implements Runnable {
        @Override
        public void run() {
            mClickTimes = 0;
        }
    }

    //上传日志
    private void realyUploadLogFile() {
        // Nothing in this class clears the flag, so on one fragment instance only the first
        // trigger shows the toast and starts UploadLogFile.uploadLogs.
        if (mIsLoadingLog) {
            return;
        }
        mIsLoadingLog = true;
        ToastUtils.showToast("正在上传日志文件请稍等");
        UploadLogFile.uploadLogs();
    }

}
