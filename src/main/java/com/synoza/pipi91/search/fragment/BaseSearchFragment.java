/*
 * Shows paged search results in a pull-to-refresh list and enters the chat room a row stands for.
 * Subclasses supply the search type code and the list adapter; initView wires the adapter, the
 * load-more and refresh handlers, then starts an automatic refresh. Every request sends keyword,
 * type and page to the search API, and mPage marks the latest page asked for, so replies for any
 * other page are dropped. Entering a room goes through enterRoom, which hands a closure around
 * enterRoomBody to the permission aspect manager together with the method's NeedPermission
 * annotation.
 */
package com.synoza.pipi91.search.fragment;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.okhttp.Request;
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
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.base.AppFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSearchFragment extends AppFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.no_data_fake_view)
    View mFakeView;

    /**
     * Created once in initView from obtainAdapter; its items must be ChatRoom objects, since
     * replies are parsed into that type.
     */
    private BaseQuickAdapter<ChatRoom, BaseViewHolder> adapter;

    protected abstract int getType();

    protected abstract BaseQuickAdapter obtainAdapter();

    /**
     * Stays null until search is called; the automatic refresh started in initView sends whatever
     * value it holds then.
     */
    public String searchKey;
    /**
     * Page of the most recent request; replies for any other page are ignored.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new;
    }

    @Override
    protected void initView() {
        adapter = obtainAdapter();

        recycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recycler.addItemDecoration(new SimpleDividerDecoration(getContext(), 1));
        adapter.bindToRecyclerView(recycler);
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_empty, null));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request so the reply matches mPage. Example: page 2
                // fails, onFailure steps mPage back to 1, and the next load-more asks for page 2
                // again.
                mPage++;
                requestSearch(mPage);
            }
        }, recycler);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;
                requestSearch(mPage);
            }
        });

        // Triggers onRefreshBegin, so a page-1 request goes out as soon as the view is set up.
        ptrFrame.autoRefresh();
    }

    /**
     * The request sends the given page; callers set mPage first and pass it.
     */
    private void requestSearch(final int page) {
        ApiClient.createUserRequest("appusersearch", activity)
                .addParam("keyword", searchKey)
                .addParam("type", getType())
                .addParam("page", page)
                .enqueue(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<ChatRoom>>() {
                            }.getType();

                            // Rooms come from the list field of the reply; a missing field raises
                            // JSONException, which is only logged.
                            List<ChatRoom> rooms = GsonUtils.createGson().fromJson(object.getString("list"), type);
                            // Drops stale replies. Example: with a page-2 load-more in flight, a
                            // new keyword makes search reset mPage to 1; the page-2 reply then no
                            // longer matches and is discarded.
                            if (page != mPage) {
                                return;
                            }
                            if (page == 1) {
                                // ptrFrame is nulled when the view bindings are cleared, so a
                                // reply arriving after that skips the refresh indicator.
                                if (ptrFrame != null) {
                                    ptrFrame.refreshComplete();
                                }
                                adapter.setNewData(rooms);
                                // Turns load-more off when the first page does not fill the list,
                                // so no second page is requested for a short result.
                                adapter.disableLoadMoreIfNotFullPage();
                            } else {
                                adapter.loadMoreComplete();
                                // An empty later page marks the end of the results; a non-empty
                                // one is appended.
                                if (CheckUtils.empty(rooms)) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.addData(rooms);
                                }
                            }

                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // The toast shows even for stale replies, since the page check comes after
                        // it.
                        ToastUtils.showToast(e.toString());
                        if (page != mPage) {
                            return;
                        }
                        if (page == 1) {
                            if (ptrFrame != null) {
                                ptrFrame.refreshComplete();
                            }
                        } else {
                            // Undoes the increment made in onLoadMoreRequested so the failed page
                            // is asked for again.
                            mPage--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Always records the keyword and resets to page 1, but only sends a request once the views are
     * bound and created; before that, the refresh started in initView picks the keyword up.
     */
    public void search(String searchKey) {
        this.searchKey = searchKey;
        mPage = 1;
        if (mFakeView != null && ptrFrame != null && mViewIsCreated) {
            mFakeView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
            requestSearch(mPage);
        }
    }

    /**
     * Shows the placeholder and hides the list; INVISIBLE keeps the list's space in the layout,
     * and the null checks let this run before views are bound.
     */
    public void setContent() {
        if (mFakeView != null) {
            mFakeView.setVisibility(View.VISIBLE);
        }
        if (ptrFrame != null) {
            ptrFrame.setVisibility(View.INVISIBLE);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////// AOP代码

    private static JoinPoint.StaticPart enterRoomJoinPoint = null;

    static {
        // Static description of the enterRoom execution, built once when the class loads and
        // combined with each call's arguments in enterRoom.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseSearchFragment.java", BaseSearchFragment.class);
        enterRoomJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "enterRoom", "com.synoza.pipi91.search.fragment.BaseSearchFragment", "com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom", "item", "", "void"), 164);
    }

    @NeedPermission(permission = Manifest.permission.RECORD_AUDIO,
            rationale = "需要语音权限才能进入语音房间")
    protected void enterRoom(ChatRoom item) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(enterRoomJoinPoint, this, this, item);
            AspectManager aspectManager = AspectManager.getInstance();
            ProceedingJoinPoint proceedingJoinPoint = new EnterRoomClosure(new Object[]{this, item, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648);
            // the permission annotation is read once by reflection and cached
            Annotation annotation = enterRoomAnnotation;
            if (annotation == null) {
                annotation = BaseSearchFragment.class.getDeclaredMethod("enterRoom", ChatRoom.class)
                        .getAnnotation(NeedPermission.class);
                enterRoomAnnotation = annotation;
            }
            aspectManager.intercept(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the interception threw, checked or not, without wrapping it.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Starts null and is filled on the first enterRoom call.
     */
    private static Annotation enterRoomAnnotation;

    /**
     * Package-private so EnterRoomClosure can call it. If the room ChatRoomManager currently holds
     * has the same id as the chosen one, the room screen opens directly; otherwise entry goes
     * through ChatRoomEntry.
     */
    void enterRoomBody(ChatRoom item) {
        if (ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getId().equals(item.getId())) {
            ChatRoomActivity.launch(getContext(), item);
        } else {
            ChatRoomEntry.enterRoom(getContext(), item);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
