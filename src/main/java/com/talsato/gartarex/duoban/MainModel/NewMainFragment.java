/*
 * Builds the home screen: a category grid, two advert images, a paged product list, a horizontal
 * strip of recommendations and a strip of hot chat rooms, all inside a pull-to-refresh frame.
 * onCreateView binds views, creates the adapters and fills the grid from cached categories.
 * onActivityCreated then fires one request per section and shows a loading dialog, and a pull
 * repeats the same requests. Each loader parses a JSON array from its response with Gson and hands
 * it to its adapter. The loaders report to a shared AttemptLimiter whose exhausted callback
 * dismisses the dialog, and tapping a chat room runs an access check and optional password prompt
 * before joining.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.callback.ItemClickListener;
import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.NoSlideGridView;
import com.talsato.gartarex.duoban.LoadManager.RecyclerScrollView;
import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.talsato.gartarex.duoban.UI.load.LoadCounter;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.AttemptLimiter;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.Advert;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.HotRecommend;
import com.talsato.gartarex.duoban.javaBean.Product;
import com.talsato.gartarex.duoban.javaBean.Sort;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainFragment extends Fragment {

    @BindView(R.id.head_classify)
    NoSlideGridView headClassify;
    @BindView(R.id.advert_left)
    ImageView advertLeft;
    @BindView(R.id.advert_right)
    ImageView advertRight;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.hori_recycler)
    RecyclerView horiRecycler;
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;
    @BindView(R.id.chatroom_recycler)
    RecyclerView chatroomRecycler;
    @BindView(R.id.chatroom_layout)
    LinearLayout chatroomLayout;

    /**
     * Set to the host activity in onAttach and cleared in onDetach; onAttach refuses any host that
     * does not implement GiftListener.
     */
    private GiftListener listener;
    MainSortAdapter sortAdapter;
    /**
     * Supplies the page number for loadProducts, starting at 1. tryStart gates each request,
     * increment follows a non-empty page, and reset runs before every refresh.
     */
    LoadCounter pager = new LoadCounter(1);
    MyMainAdapter mainAdapter;
    LoadingDialog loadingDialog;
    /**
     * Created in onCreateView with 4. The loaders record the tags date, sort, hot and adv as their
     * requests finish, and its exhausted callback closes loadingDialog.
     */
    AttemptLimiter requestTracker;
    /**
     * Handed to sortAdapter when the adapter is built, but loadSortList replaces this reference
     * with a new list and passes that one in through setSorts.
     */
    List<Sort> sortList = new ArrayList<>();
    /**
     * The same list instance is given to hotRecommendAdapter, so loadHotRecommends refills it in
     * place rather than replacing it.
     */
    List<HotRecommend> hotRecommends = new ArrayList<>();
    HotRecommendAdapter hotRecommendAdapter;
    HotChatRoomAdapter hotChatRoomAdapter;

    /**
     * Gives the rooms to the chat room strip and shows or hides the section, depending on whether
     * the "list" array is empty. A missing "list" key is logged and leaves both unchanged.
     */
    private void loadHotChatRooms() {
        ApiClient
                .createRequest("apphotroom")
                .addParam("a", "a")
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<ChatRoom>, so Gson builds ChatRoom objects instead of plain
                            // maps.
                            Type type = new TypeToken<List<ChatRoom>>() {
                            }.getType();
                            List<ChatRoom> list = new Gson().fromJson(object.getString("list"), type);
                            hotChatRoomAdapter.setItems(list);
                            hotChatRoomAdapter.notifyDataSetChanged();
                            if (list.size() == 0)
                                chatroomLayout.setVisibility(View.GONE);
                            else
                                chatroomLayout.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    /**
     * Asks for one page of products, using the page number from p and cid 0. An empty page cancels
     * the counter and shows the no-more-data footer, and a non-empty page advances the counter and
     * appends the items. Whatever the result, onResultFinish records the attempt, finishes the
     * counter and ends the pull-to-refresh animation.
     */
    private void loadProducts(final LoadCounter p) {
        ApiClient
                .createRequest("appindex")
                .addIntParam("page", p.getCount())
                .addIntParam("cid", 0)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<Product>>() {
                            }.getType();
                            List<Product> list = new Gson().fromJson(object.getString("list"), type);
                            if (list.size() == 0) {
                                p.cancel();
                                mainAdapter.showNoMoreData();
                            } else {
                                p.increment();
                                mainAdapter.addData(list);
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }

                    @Override
                    public void onResultFault(String code, String msg) {
                        super.onResultFault(code, msg);
                        // On a server fault the adapter shows its load-failed state; products
                        // already shown stay in the list.
                        mainAdapter.showLoadFailed();
                    }

                    @Override
                    public void onResultFinish(String msg) {
                        requestTracker.recordAttempt("date");
                        p.finish();
                        ptrFrame.refreshComplete();
                    }
                });
    }


    /**
     * Parses the "recommend" array from a category response and shows it in the grid. onCreateView
     * calls it with the cached response and loadMainSorts calls it with a fresh one; a JSON error
     * leaves the grid unchanged.
     */
    private void loadSortList(String s) {
        try {
            JSONObject object = new JSONObject(s);
            Type type = new TypeToken<List<Sort>>() {
            }.getType();
            sortList = new Gson().fromJson(object.getString("recommend"), type);
            sortAdapter.setSorts(sortList);
            sortAdapter.notifyDataSetChanged();
            requestTracker.recordAttempt("sort");
        } catch (JSONException e) {
            LogUtil.t(e);
        }
    }


    /**
     * Fills the horizontal recommendation strip from the "list" array. clear then addAll keeps the
     * list instance the adapter was built with, and a JSON error leaves the old items in place.
     */
    private void loadHotRecommends() {
        ApiClient.createRequest("apprecommend")
                .addParam("a", "a")
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<HotRecommend>>() {
                            }.getType();
                            List<HotRecommend> list = new Gson().fromJson(object.getString("list"), type);
                            hotRecommends.clear();
                            hotRecommends.addAll(list);
                            hotRecommendAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }

                    @Override
                    public void onResultFinish(String msg) {
                        requestTracker.recordAttempt("hot");
                    }
                });
    }


    /**
     * Index 0 of "active" fills the left image and index 1 the right; each image opens the
     * advert's url and title in WebActivity when tapped. With one advert only the left image is
     * set, and with none both keep their previous image and click handler.
     */
    private void loadAdverts() {
        ApiClient.createRequest("apprecactivity")
                .addParam("a", "a")
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<Advert>>() {
                            }.getType();
                            List<Advert> list = new Gson().fromJson(object.getString("active"), type);
                            if (list.size() > 1) {
                                final Advert advert = list.get(1);
                                Glide.with(getContext()).load(advert.getThumb() + "").into(advertRight);
                                advertRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebActivity.start(getContext(), advert.getUrl(), advert.getTitle());
                                    }
                                });
                            }
                            if (list.size() > 0) {
                                final Advert advert = list.get(0);
                                Glide.with(getContext()).load(advert.getThumb() + "").into(advertLeft);
                                advertLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebActivity.start(getContext(), advert.getUrl(), advert.getTitle());
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }

                    @Override
                    public void onResultFinish(String msg) {
                        requestTracker.recordAttempt("adv");
                    }
                });
    }


    private void loadMainSorts() {
        ApiClient.createRequest("appnewcate")
                .addParam("a", "a")
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        // Compares the response with the one last stored under "main_sort". An
                        // identical response returns early, so the grid is not parsed and redrawn
                        // again; a new one is cached first and then shown.
                        String lastResult = LocalCache.getInstance(getContext()).read("main_sort", String.class);

                        if (lastResult.equals(result))
                            return;

                        LocalCache.getInstance(getContext()).write("main_sort", result);
                        loadSortList(result);
                    }

                    @Override
                    public void onResultFinish(String msg) {
                        // Recorded on every finish, including faults and unchanged responses.
                        requestTracker.recordAttempt("sort");
                    }
                });
    }

    /**
     * The request is skipped whenever pager.tryStart() returns false.
     */
    private void loadMoreProducts() {
        if (pager.tryStart()) {
            loadProducts(pager);
        }
    }

    /**
     * Resets the pager and empties the product list before asking for the first page again; this
     * runs on first load and on every pull-to-refresh.
     */
    private void refreshProducts() {
        pager.reset();
        mainAdapter.clearData();
        if (pager.tryStart()) {
            loadProducts(pager);
        }
    }


    /**
     * Sends the room id and the MD5 hex of the password. Success opens the room screen, and a
     * fault toasts the server message and stays here.
     */
    public void joinChatRoom(final ChatRoom room, String pssword) {
        ApiClient.createUserRequest("appjoinroom", getContext())
                .addParam("room_id", room.getId())
                .addParam("password", CommonUtils.md5Hex(pssword))
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        ChatRoomActivity.launch(getContext(), room);
                    }

                    @Override
                    public void onResultFault(String code, String msg) {
                        LogUtil.toast(getContext(), msg);
                    }
                });
    }

    /**
     * Falls back to the application context when the fragment is detached, so callbacks that
     * arrive later still get a non-null Context for Glide, toasts and activity starts.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null)
            context = MyApplication.application;
        return context;
    }

    public NewMainFragment() {
        // Required empty public constructor
    }


    /**
     * Runs after onCreateView, so every adapter, the dialog and the tracker already exist when the
     * five loads start. The dialog shown here stays until requestTracker reports it is exhausted.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMainSorts();
        loadAdverts();
        refreshProducts();
        loadHotRecommends();
        loadHotChatRooms();

        loadingDialog.showLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GiftListener) {
            listener = (GiftListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_main, container, false);
        // Binding has to come before any use of the view fields below, which stay null until it
        // runs.
        ButterKnife.bind(this, view);

        // The dialog and tracker are created here so that they exist before onActivityCreated
        // shows the dialog and the loaders record their attempts.
        loadingDialog = new LoadingDialog(getContext());
        requestTracker = new AttemptLimiter(4, false);
        sortAdapter = new MainSortAdapter(getContext(), sortList);
        headClassify.setAdapter(sortAdapter);
        headClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item opens the full category list; any other item opens the products of
                // its category id and title.
                Sort sort = (Sort) sortAdapter.getItem(i);
                if (sort != null)
                    ProductListActivity.start(getContext(), sort.getCate_id(), sort.getCate_title());
                else
                    startActivity(new Intent(getContext(), AllSortActivity.class));
            }
        });


        recycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recycler.addItemDecoration(new SimpleDividerDecoration(getContext(), 7));
        mainAdapter = new MyMainAdapter(getContext(), new ArrayList<Product>(), recycler);
        recycler.setAdapter(mainAdapter);
        // Load-more chain: scrollView reports that more is needed, mainAdapter.requestLoadMore is
        // called, and the adapter's completion callback runs loadMoreProducts.
        mainAdapter.setCompletionListener(new CompletionListener() {
            @Override
            public void onComplete() {
                loadMoreProducts();
            }
        });

        scrollView.setNeedMoreRequest(new RecyclerScrollView.OnNeedMoreListener() {
            @Override
            public void onLoadMore() {
                mainAdapter.requestLoadMore();
            }
        });

        // A pull only starts when the content cannot scroll further up, and it reruns the same
        // five loads as the first start.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshProducts();
                loadHotRecommends();
                loadAdverts();
                loadMainSorts();
                loadHotChatRooms();
            }
        });

        horiRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hotRecommendAdapter = new HotRecommendAdapter(getContext(), hotRecommends);
        horiRecycler.setAdapter(hotRecommendAdapter);

        chatroomRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hotChatRoomAdapter = new HotChatRoomAdapter(getContext());
        chatroomRecycler.setAdapter(hotChatRoomAdapter);

        // Shows the cached category response at once, so the grid is filled before the network
        // answers; an empty cache is skipped.
        String sortString = LocalCache.getInstance(getContext()).read("main_sort", String.class);
        if (!sortString.isEmpty())
            loadSortList(sortString);

        hotChatRoomAdapter.setOnItemClickListener(new ItemClickListener<ChatRoom>() {
            @Override
            public void onItemClick(RecyclerView.Adapter ad, View v, int p, ChatRoom data) {
                // Tapping the room the user is already in reopens it directly; any other room goes
                // through checkRoomAccess first.
                if (ChatRoomManager.getInstance().getRoom() != null) {
                    if (ChatRoomManager.getInstance().getRoom().getId().equals(data.getId())) {
                        ChatRoomActivity.launch(getContext(), data);
                        return;
                    }
                }

                checkRoomAccess(data);
            }
        });

        requestTracker.setCallback(new AttemptLimiter.ExhaustedCallback() {
            @Override
            public void onExhausted() {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        return view;
    }

    /**
     * Asks the server whether the room needs a password. need_password 0 joins with an empty
     * password; any other value opens a numeric input dialog of up to 10 characters and joins with
     * what was typed.
     */
    private void checkRoomAccess(final ChatRoom room) {
        ApiClient.createUserRequest("appisadmin", getContext())
                .addParam("room_id", room.getId())
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("need_password") == 0) {
                                // 加入房间
                                joinChatRoom(room, "");
                            } else {
                                DialogHelper.showInputDialog(getContext(), "输入房间密码(1-10位数字)", 10, InputType.TYPE_CLASS_NUMBER,
                                        new DialogHelper.SelectionCallback() {
                                            @Override
                                            public void onSelected(String result) {
                                                joinChatRoom(room, result);
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the dialog here means the exhausted callback, which checks for
        // null, does nothing once the fragment is destroyed.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer holds the activity after detaching.
        listener = null;
    }

}
