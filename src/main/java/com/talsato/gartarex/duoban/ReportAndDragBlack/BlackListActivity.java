/*
 * Lists the users the current user has blocked and lets them unblock one. Pages of BlackMember
 * come from "appblacklist" into a BaseLoadAdapter. Pull-to-refresh and the first load call
 * adapter.retryLoad; the listener's onRetry loads page 1 and replaces the list, and onLoadMore
 * appends the next page. Tapping "移除" unblocks that user on the server. Tapping a row opens the
 * user's detail screen.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.BlackMember;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    BlackAdapter adapter;

    /**
     * The row is removed locally only after the server confirms. position is the index of the
     * row when remove was tapped.
     */
    private void removeFromBlack(final int position,String blackId){
        ApiClient.createUserRequest("appcancelblack",context).addParam("black",new String[]{blackId}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                // The list removal and notifyItemRemoved go together. Changing only the list would
                // leave RecyclerView showing a stale row; notifying only would make RecyclerView's
                // item count disagree with the list.
                LogUtil.toast(context,"黑名单移除成功");
                adapter.getItems().remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
    }
    /**
     * The first page (1) replaces all items; any other page is appended and recorded as current
     * page plus one. e.g. with current page 2, onLoadMore requests 3 and appendItems records 3.
     */
    private void loadBlackList(final int page){
        ApiClient.createUserRequest("appblacklist",context).addIntParam("page",new int[]{page}).send(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    TypeToken<List<BlackMember>> typeToken = new com.google.gson.reflect.TypeToken<List<BlackMember>>(){};
                    Type type = typeToken.getType();
                    // "list" is read as a JSON array string and parsed with a TypeToken, because a
                    // plain class literal cannot carry List<BlackMember>.
                    List<BlackMember> blackMemberList = GsonUtils.createGson().fromJson(object.getString("list"),type);
                    if(page == adapter.getFirstPage()){
                        adapter.setItems(adapter.getFirstPage(),blackMemberList);
                    }else {
                        adapter.appendItems(adapter.getCurrentPage()+1,blackMemberList);
                    }
                    // Called on both success and parse error so the pull-to-refresh header closes
                    // either way.
                    ptrFrame.refreshComplete();
                } catch (JSONException e) {
                    LogUtil.t(e);
                    ptrFrame.refreshComplete();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // Must run before recycler and ptrFrame are used below.
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("黑名单");
        adapter = new BlackAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context,5));
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.retryLoad();
            }
        });

        adapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadBlackList(adapter.getCurrentPage()+1);
            }

            @Override
            public void onRetry() {
                loadBlackList(adapter.getFirstPage());
            }
        });

        // The first load takes the same path as a pull-to-refresh.
        adapter.retryLoad();
    }



    public class BlackAdapter extends BaseLoadAdapter{

        /**
         * No further pages are assumed yet, and numbering starts at 1; loadBlackList compares
         * against this first page to choose between replacing and appending.
         */
        public BlackAdapter(Context context) {
            super(context);
            setHasMore(false);
            setFirstPage(1);
        }

        @Override
        protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int type) {
            return createHolder(parent,type);
        }

        protected BlackHolder createHolder(ViewGroup parent, int type){
            View view = LayoutInflater.from(BlackListActivity.this.context).inflate(R.layout.user_item,parent,false);
            return new BlackHolder(view);
        }

        @Override
        protected void bindItemHolder(RecyclerView.ViewHolder holder, int position, Object object) {
            bindBlackMember((BlackHolder)holder,position,(BlackMember) object);
        }

        protected void bindBlackMember(BlackHolder holder, final int position, final BlackMember blackMember){
            // Concatenating with "" turns a null avatar into the string "null" instead of passing
            // null to Glide.
            Glide.with(BlackListActivity.this.context).load(""+blackMember.getAvatar()).into(holder.headIcon);
            holder.userName.setText(blackMember.getNickname());
            holder.sexAge.setAgeAndSex(blackMember.getAge(),blackMember.getSex());
            holder.attention.setText("移除");
            // Cleared on every bind because recycled holders keep their previous text.
            holder.userId.setText("");
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time, not taken from the bound position, so
                    // it is still right after earlier rows are removed without this row being
                    // rebound.
                    removeFromBlack(adapter.getItems().indexOf(blackMember),blackMember.getBlack());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getBlack serves both as the id to unblock and as the user whose details are
                    // opened.
                    UserDetailActivity.launch(BlackListActivity.this.context,blackMember.getBlack());
                }
            });
        }

        public class BlackHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.headIcon)
            ShapeImageView headIcon;
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.user_id)
            TextView userId;
            @BindView(R.id.sex_age)
            SexAgeView sexAge;
            @BindView(R.id.attention)
            AppCompatTextView attention;
            public BlackHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
    }
}
