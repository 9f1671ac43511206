/*
 * Lists the users who liked or rewarded one post, as chosen by the type extra. start packs the
 * type and the record id into the intent. onCreate reads them back, sets the title and the list,
 * and loadMembers fetches the post once and fills the shared members list. MemberAdapter reads
 * that list for both the row count and the rows. Each row shows an avatar and an id, and opens
 * that user's detail page.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.synoza.pipi91.Utils.LogUtil;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Dynamic;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Everyone who liked (ListType.Like) or rewarded (ListType.Reward) one post: the like_list or
 * tips_list of appdynamicdetail for the record id. A row opens that user's page.
 */
public class DynamicMemberListActivity extends ModelToolbarActivity {

    /**
     * Passed as a Serializable extra, which enums support without extra code.
     */
    public enum ListType {
        Like, Reward
    }

    public static void start(Context context, ListType type, String recordId) {
        Intent intent = new Intent(context, DynamicMemberListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("record_id", recordId);
        context.startActivity(intent);
    }

    private ListType type;
    private String recordId;
    private final List<Dynamic.DynamicShowItem> members = new ArrayList<>();
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_member_list);
        setupActionBar();
        type = (ListType) getIntent().getSerializableExtra("type");
        recordId = getIntent().getStringExtra("record_id");
        // Any value other than Reward, including a missing extra read back as null, gets the likes
        // title.
        setTitle(type == ListType.Reward ? "打赏的人" : "点赞的人");

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        adapter = new MemberAdapter();
        recycler.setAdapter(adapter);
        loadMembers();
    }

    private void loadMembers() {
        // The record id goes as a one-element array parameter; the reply's list field carries the
        // post.
        ApiClient.createUserRequest("appdynamicdetail", context).addArrayParam("record_id", new String[]{recordId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            // getString yields the list value as text, which Gson maps onto
                            // Dynamic; a reply without that field throws JSONException, which is
                            // only logged and leaves the rows as they were.
                            Dynamic dynamic = new Gson().fromJson(new JSONObject(result).getString("list"), Dynamic.class);
                            // Picks tips_list for rewards and like_list otherwise; a null list
                            // leaves the screen empty instead of failing.
                            List<Dynamic.DynamicShowItem> list = type == ListType.Reward ? dynamic.getTips_list() : dynamic.getLike_list();
                            // Clearing before adding keeps members matching the latest reply, with
                            // no rows left over from an earlier load.
                            members.clear();
                            if (list != null)
                                members.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    class MemberAdapter extends RecyclerView.Adapter<MemberHolder> {
        @Override
        public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_member, parent, false));
        }

        @Override
        public void onBindViewHolder(MemberHolder holder, int position) {
            final Dynamic.DynamicShowItem item = members.get(position);
            // Appending an empty string passes the avatar to Glide as text; a null avatar becomes
            // the string null.
            Glide.with(context).load(item.getAvatar() + "").into(holder.head);
            // Example: user id 1024 is shown as ID:1024.
            holder.userId.setText("ID:" + item.getUser_id());
            // The listener captures the item for this position, so a recycled holder gets a fresh
            // listener on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailActivity.launch(context, item.getUser_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    /**
     * Static, so the holder keeps no reference to the activity; it caches the two child views,
     * which are looked up once per inflated row.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        ShapeImageView head;
        TextView userId;

        MemberHolder(View itemView) {
            super(itemView);
            head = (ShapeImageView) itemView.findViewById(R.id.member_head);
            userId = (TextView) itemView.findViewById(R.id.member_id);
        }
    }
}
