/*
 * Shows the main page as a pull-to-refresh list of modules: adverts, sorts, chat rooms and product
 * sections. onCreateView sets up the list with a ModularityAdapter over MainHolderRegistry and at
 * once renders any cached copy of the page. onActivityCreated and each pull then request the page
 * from the server; a successful reply is cached and rendered over the old copy. While resumed, the
 * fragment also listens on EventBus for gift events and passes their position to the host
 * activity.
 */
package com.talsato.gartarex.duoban.MainModel.Five;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.google.gson.JsonSyntaxException;
import com.talsato.gartarex.duoban.MainModel.GiftListener;
import com.talsato.gartarex.duoban.ModularityLayout.ModularityAdapter;
import com.talsato.gartarex.duoban.ModularityLayout.holder.AdverModule;
import com.talsato.gartarex.duoban.ModularityLayout.holder.ChatRoomModule;
import com.talsato.gartarex.duoban.ModularityLayout.holder.SortModule;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.GridDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.JsonParser;
import com.talsato.gartarex.duoban.chatroom.PositionHolder;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.Main.ProductModulBean;
import com.talsato.gartarex.duoban.javaBean.Model.AdvertBean;
import com.talsato.gartarex.duoban.javaBean.Sort;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; sendGift calls it.
     */
    private GiftListener listener;
    ModularityAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptrLayout)
    PtrClassicFrameLayout ptrLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_recyclerview, container, false);
        ButterKnife.bind(this, view);

        MainHolderRegistry mainHolderRegistry=new MainHolderRegistry();
        adapter = new ModularityAdapter(getContext(),mainHolderRegistry);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new GridDividerDecoration(getContext(), R.color.transparent, 20, 5));
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMainPage();
            }
        });
        // Keeps sideways swipes from starting a refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        // Show the cached page until the fresh one arrives
        String localData = LocalCache.getInstance(getContext()).get("main_page", String.class);
        // isEmpty is called with no null check, so this relies on the cache returning a non-null
        // string when the key is absent.
        if (!localData.isEmpty()) this.renderData(localData);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement GiftListener; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof GiftListener) {
            listener = (GiftListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so each registration is removed before the next one
        // and events arrive only between resume and pause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void sendGift(PositionHolder holder){
        listener.onGiftSent(holder.getPosition());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First network load; the cached page shown in onCreateView, if any, stays on screen until
        // the reply is rendered.
        loadMainPage();
    }

    private void loadMainPage() {
        ApiClient.createUserRequest("main_page",getContext())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String data) {
                        // The reply is cached before rendering so the next onCreateView starts
                        // from this page.
                        LocalCache.getInstance(MainFragment.this.getContext()).put("main_page", data);
                        renderData(data);
                    }

                    @Override
                    public void onResultFinish(String raw) {
                        super.onResultFinish(raw);
                        // Ends the refresh indicator; this callback serves both the first load and
                        // each pull.
                        ptrLayout.refreshComplete();
                    }
                });
    }

    /**
     * Builds the list in a fixed order: one AdverModule, one SortModule, one ChatRoomModule, then
     * each product section as its own item. A part is skipped when its parse yields null. On a
     * JSON error the exception is logged and the adapter keeps its previous data, because setData
     * is reached only after every parse succeeds.
     */
    private void renderData(String jsonString) {
        List<Object> data = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            List<AdvertBean> advertBeanList = JsonParser.fromJsonList(json.optString("advert", ""),
                    AdvertBean.class);
            if (advertBeanList != null) data.add(new AdverModule(advertBeanList));

            List<Sort> sorts = JsonParser.fromJsonList(json.optString("sort", ""), Sort.class);
            if (sorts != null) data.add(new SortModule(sorts));

            List<ChatRoom> chatRooms = JsonParser.fromJsonList(json.optString("chatroom", ""),
                    ChatRoom.class);
            if (chatRooms != null) data.add(new ChatRoomModule(chatRooms));

            List<ProductModulBean> modulBeans=JsonParser.fromJsonList(json.optString("product",""),ProductModulBean.class);
            // Product sections go in unwrapped, each matched to its holder by class in
            // MainHolderRegistry.
            if (modulBeans != null) data.addAll(modulBeans);


            adapter.setData( data);
            adapter.notifyDataSetChanged();

        } catch (JSONException | JsonSyntaxException exception) {
            LogUtil.t(exception);
        }

    }
    /**
     * Falls back to the application context while the fragment is detached, so a network reply
     * arriving after the user leaves still has a Context for the cache and adapter.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) context = MyApplication.application;
        return context;
    }
}
