/*
 * Shows one ranking list loaded through the "apprank" request. The type, page position and room id
 * come from the fragment arguments, and the position is sent as time_type position + 1. The
 * response's "list" value is parsed into Billboard rows, which go to one BillboardItemAdapter kept
 * across view recreation. Pull-to-refresh repeats the request, and each response path that reaches
 * its end stops the refresh indicator. onDestroyView unbinds the views, which is why the callbacks
 * check views for null.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Billboard;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillboardFragment extends Fragment {
    /**
     * Page index from BillboardFragmentAdapter, 0 or 1; it becomes time_type 1 or 2 in the
     * request.
     */
    private int position;
    /**
     * Sent with the request and handed to the row adapter, where 1 selects one score label and any
     * other value the other label.
     */
    private int type;
    private String roomId;
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptrLayout)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * Not cleared by unbind, so it outlives the view and is reattached when onCreateView runs
     * again.
     */
    BillboardItemAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_item_billboard, null);
        unbinder = ButterKnife.bind(this, inflate);
        type = getArguments().getInt("type");
        position = getArguments().getInt("position");
        roomId = getArguments().getString("roomId");
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recycler.addItemDecoration(new SimpleDividerDecoration(getContext(), 1, ContextCompat.getColor(getContext(),R.color.gray)));
        // On a recreated view this shows the previous rows before the new request returns; on
        // first creation the adapter is null, and updateList creates it.
        if (adapter != null) {
            recycler.setAdapter(adapter);
        }
        // Runs on every view creation, so returning to a page reloads it even without a pull.
        loadData();
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        return inflate;
    }

    /**
     * Each parameter is passed as a one-element array. Example: type 2 at position 1 sends type 2,
     * time_type 2 and the fragment's room_id.
     */
    private void loadData() {
        ApiClient.createRequest("apprank")
                .bindContext(getActivity())
                .addIntParam("type", new int[]{type})
                .addIntParam("time_type", new int[]{position + 1})
                .addStringParam("room_id", new String[]{roomId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        // Logs the raw response with a label for each of the four type and
                        // position pairs; any other pair is not logged.
                        if (type==1&&position==0){
                            Log.i("Log","贡献周榜="+result);
                        }
                        if (type==1&&position==1){
                            Log.i("Log","贡献总榜="+ result);
                        }
                        if (type==2&&position==0){
                            Log.i("Log","魅力周榜="+result);
                        }
                        if (type==2&&position==1){
                            Log.i("Log","魅力总榜="+result);
                        }
                        JSONObject jsonObject=null;
                        try {
                            jsonObject=new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString yields an empty string when "list" is absent, which then goes
                        // to the parser below.
                        String list = jsonObject.optString("list");
                        // A "list" that is the literal empty object "{}" shows the empty image and
                        // stops the refresh without touching the adapter, so rows from an earlier
                        // load stay visible.
                        if (list.equals("{}")){
                            if (ivEmpty != null) {
                                ivEmpty.setVisibility(View.VISIBLE);
                            }
                            if (ptrLayout != null) {
                                ptrLayout.refreshComplete();
                            }
                            return;
                        }
                        // From here on, this local Type hides the int field named type inside the
                        // callback; updateList still reads the field.
                        Type type = new TypeToken<List<Billboard>>() {}.getType();
                        List<Billboard> billboards = GsonUtils.createGson().fromJson(list, type);
                        // When parsing yields null, the rows and the empty image are left as they
                        // were; an empty list replaces the rows and shows the empty image.
                        if (billboards != null) {
                            updateList(billboards);
                            if (ivEmpty != null) {
                                ivEmpty.setVisibility(billboards.size()==0 ? View.VISIBLE : View.GONE);
                            }
                        }
                        if (ptrLayout != null) {
                            ptrLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResultFault(String code, String message) {
                        super.onResultFault(code, message);
                        if (ptrLayout != null) {
                            ptrLayout.refreshComplete();
                        }
                    }

                });
    }

    /**
     * The first call creates the adapter with this fragment's type and attaches it if the view
     * still exists; later calls swap in the new data and redraw every row.
     */
    private void updateList(List<Billboard> list) {
        if (adapter == null) {
            adapter = new BillboardItemAdapter(getContext(), list,type);
            if (recycler != null) {
                recycler.setAdapter(adapter);
            }
        } else {
            adapter.updateData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, so a response that arrives later must check
        // them before use.
        unbinder.unbind();
    }
}
