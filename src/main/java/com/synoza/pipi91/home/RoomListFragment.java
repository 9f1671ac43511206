/*
 * Shows the chat rooms for one RoomTag in a pull-to-refresh RecyclerView and pages through them
 * with "approomlist" requests. A pull refresh resets mPage to 1, and a load-more increments it.
 * Each response carries the page it was requested for, so answers that arrive after the page
 * changed are dropped. On page 1 the first three rooms go into a HomeHeaderView and the rest into
 * the list. A tap on a row passes through the RECORD_AUDIO permission aspect before enterRoomBody
 * opens the room. An EnableRefreshEvent from EventBus turns pull-to-refresh on or off.
 */
package com.synoza.pipi91.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.ChatRoomEntry;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.sky.common.aop.permission.AspectManager;
import com.sky.common.aop.permission.NeedPermission;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.base.AppFragment;
import com.synoza.pipi91.entity.RoomTag;
import com.synoza.pipi91.event.EnableRefreshEvent;
import com.synoza.pipi91.home.adapter.RoomListAdapter;
import com.synoza.pipi91.home.view.HomeHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListFragment extends AppFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private Unbinder unbinder;
    /**
     * One-based page number. Load-more raises it before the request, refresh resets it, and a
     * failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Read from the arguments in onCreate. Its id is sent as sort_id on every request.
     */
    private RoomTag roomTag;
    private RoomListAdapter adapter;

    /**
     * Create instances only through this method, because onCreate casts the "roomTag" argument
     * that it stores.
     */
    public static RoomListFragment newInstance(RoomTag roomTag) {
        Bundle args = new Bundle();
        args.putSerializable("roomTag", roomTag);
        RoomListFragment fragment = new RoomListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_new_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was not built by newInstance, getArguments returns null and this line
        // throws.
        roomTag = (RoomTag) getArguments().getSerializable("roomTag");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The register here is paired with the unregister in onDestroyView, so events arrive only
        // while ptrFrame is bound.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets recycler and ptrFrame to null, which is why the request callbacks check
        // ptrFrame for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        adapter = new RoomListAdapter(new ArrayList<>());
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_empty, null));
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recycler.addItemDecoration(new SimpleDividerDecoration(getContext(), 1));
        adapter.bindToRecyclerView(recycler);
        // Keeps the header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before requestDate captures it. onLoadFailed undoes this if
                // the request fails.
                mPage++;
                requestDate();
            }
        }, recycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRoom item = (ChatRoom) adapter.getItem(position);
                enterRoom(item);
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;
                requestDate();
            }
        });
        // The first load takes this refresh path: autoRefresh triggers onRefreshBegin, which sets
        // mPage to 1 and requests data.
        ptrFrame.autoRefresh();

    }

    /**
     * Static part for enterRoom join points, built once in preClinit and reused on every tap.
     */
    private static JoinPoint.StaticPart enterRoomJoinPoint = null;
    /**
     * Cache for the NeedPermission annotation, filled by reflection on the first call to
     * enterRoom.
     */
    private static Annotation enterRoomAnnotation;
    static {
        preClinit();
    }
    private static void preClinit() {
        Factory factory = new Factory("RoomListFragment.java", RoomListFragment.class);
        enterRoomJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "enterRoom", "com.synoza.pipi91.home.RoomListFragment", "com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom", "item", "", "void"), 151);
    }

    // Runs the permission aspect around enterRoomBody.
    @NeedPermission(permission = "android.permission.RECORD_AUDIO", rationale = "需要语音权限才能进入语音房间")
    private void enterRoom(ChatRoom item) {
        try {
            JoinPoint joinPoint = Factory.makeJP(enterRoomJoinPoint, this, this, item);
            AspectManager manager = AspectManager.aspectOf();
            // The order fragment, room, join point must match the casts in EnterRoomClosure.run.
            Object[] state = new Object[]{RoomListFragment.this,item,joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new EnterRoomClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = enterRoomAnnotation;
            if (annotation == null) {
                annotation = RoomListFragment.class.getDeclaredMethod("enterRoom", ChatRoom.class)
                        .getAnnotation(NeedPermission.class);
                enterRoomAnnotation = annotation;
            }
            // enterRoomBody runs only if checkPermission proceeds the join point, so a denied
            // permission leaves the room unopened.
            manager.checkPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // rethrow passes any throwable through unchanged, including checked ones.
            throw rethrow(throwable);
        }
    }
    static final void enterRoomBody(RoomListFragment target, ChatRoom item, JoinPoint joinPoint) {
        // If the manager already holds a room with this id, the activity is simply relaunched.
        // Otherwise ChatRoomEntry performs the full entry.
        if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(item.getId())){
            ChatRoomActivity.launch(target.getContext(), item);
        }else {
            ChatRoomEntry.enterRoom(target.getContext(), item);
        }
    }

    private void requestDate() {
        // Captures the page this request is for, so callbacks can tell whether mPage moved on
        // while the request was in flight.
        final int page = mPage;
        ApiClient.createUserRequest("approomlist", getContext())
                .addParam("sort_id", roomTag.getId())
                .addParam("page", mPage)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            Type type = new TypeToken<List<ChatRoom>>() {
                            }.getType();
                            List<ChatRoom> chatRoomList = GsonUtils.createGson().fromJson(json.getString("list"), type);
                            // Example: a load of page 3 is pending and the user pulls to refresh,
                            // so mPage becomes 1. When the page-3 reply arrives, 3 != 1 and it is
                            // ignored.
                            if (page != mPage) {
                                return;
                            }
                            if (mPage == 1) {
                                // The view may already be unbound when the reply arrives.
                                if (ptrFrame != null) {
                                    ptrFrame.refreshComplete();
                                }
                                // Splits the first three rooms into the header. With rooms A to E,
                                // A, B and C go to the header and D and E to the list. With two
                                // rooms, both go to the header and the list is empty.
                                if(!CheckUtils.empty(chatRoomList)){
                                    List<ChatRoom> mList = new ArrayList<>();
                                    for(int i = 0; i< chatRoomList.size();i++){
                                        if(mList.size() < 3){
                                            mList.add(chatRoomList.get(i));
                                        }
                                    }
                                    addHeaderView(mList);
                                    // removeAll matches by equals, so it removes every element
                                    // equal to a header room.
                                    chatRoomList.removeAll(mList);
                                }
                                adapter.setNewData(chatRoomList);
                                // Stops load-more when the first page does not fill the screen.
                                adapter.disableLoadMoreIfNotFullPage();
                                return;
                            }
                            adapter.loadMoreComplete();
                            // An empty later page marks the end, so no further load-more requests
                            // are made.
                            if (CheckUtils.empty(chatRoomList)) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(chatRoomList);
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                            onLoadFailed(page);
                        }
                    }

                    @Override
                    public void onResultFault(String data, String msg) {
                        super.onResultFault(data, msg);
                        LogUtil.toast(getContext(), msg);
                        onLoadFailed(page);
                    }
                });
    }

    /**
     * The stale-page check is the same as in onResultOk. A failed load-more lowers mPage, so the
     * next load-more requests the same page again.
     */
    private void onLoadFailed(int page) {
        if (page != mPage) {
            return;
        }
        if (mPage == 1) {
            if (ptrFrame != null) {
                ptrFrame.refreshComplete();
            }
        } else {
            mPage--;
            adapter.loadMoreFail();
        }
    }

    @Subscribe
    public void changeFreshStatus(EnableRefreshEvent event) {
        // ptrFrame is non-null here because the subscription exists only between onCreateView and
        // onDestroyView.
        ptrFrame.setEnabled(event.canFresh);
    }

    private void addHeaderView(List<ChatRoom> chatRoomList){
        HomeHeaderView headerView = new HomeHeaderView(mContext);
        headerView.setDataList(chatRoomList);
        // Removing the old header first stops repeated refreshes from stacking headers.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
        adapter.isUseEmpty(CheckUtils.empty(chatRoomList));
    }

    /**
     * The cast to T is unchecked, so the original throwable is thrown as is. The RuntimeException
     * return type lets callers write "throw rethrow(...)" as a statement that ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
