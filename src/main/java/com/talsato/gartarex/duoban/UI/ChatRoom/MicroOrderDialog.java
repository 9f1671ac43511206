/*
 * Shows a full-width dialog at the bottom of the screen that lists the seat queue of the chat room
 * held by ChatRoomManager. In the default mode the user can join or leave the queue. When the
 * manager's view type is 2 or higher, the viewer can instead seat or reject queued members.
 * Callers hand the queue to setMembers, which only redraws once onCreate has bound the views and
 * set isReady. refreshMyPosition then finds the current user's 1-based place, and updateQueueViews
 * sets the button, the title and the per-row click behaviour to match. Joining or leaving is
 * passed to the caller's ValueCallback; seating goes through ChatRoomController, and rejecting
 * goes through an ApiClient request.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseListAdapter;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.control.ChatRoomController;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.MicroOrderMember;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.chatroom.MessageHelper;

import java.util.LinkedList;
import java.util.List;

public class MicroOrderDialog extends Dialog
{
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.queue_bt)
    Button queueBt;

    @BindView(R.id.microorder_title)
    TextView microorderTitle;

    /**
     * The queue in display order: the entry at index i is shown as number i+1, and a match at
     * index i gives myPosition i+1. setMembers swaps in the caller's list reference rather than
     * filling this one.
     */
    List<MicroOrderMember> members = new LinkedList<>();

    MicroOrderAdapter adapter;

    /**
     * The current user's 1-based place in members, or -1 when absent. For example, if the user is
     * the third entry, this is 3.
     */
    int myPosition = -1;

    /**
     * Stays false until onCreate has bound the views and created the adapter. setMembers checks it
     * so it never touches views that do not exist yet.
     */
    boolean isReady = false;

    /**
     * The seat to use for the next take-seat tap; null means the first free seat is searched for.
     * openDialogAtSeat sets it, and every sent seating request clears it, so a preset seat is used
     * at most once.
     */
    String seatName;

    /**
     * The queue button passes it true when the user is not queued and false when the user is
     * queued.
     */
    ValueCallback<Boolean> callback;

    public MicroOrderDialog(@NonNull Context context)
    {
        // The views are not created here. The first show runs onCreate, which creates them.
        super(context, R.style.loading_dialog);
    }

    /**
     * Needs onCreate to have run first, because it uses queueBt, microorderTitle and adapter. When
     * the user is not queued, the title shows the queue length; when queued, it shows the user's
     * own place. Both values are formatted into string resources.
     */
    private void updateQueueViews()
    {
        if (myPosition < 0)
        {
            queueBt.setText(R.string.queue_sure);
            microorderTitle.setText(String.format(getContext().getString(R.string.queue_current_num),members.size()));
        } else
        {
            queueBt.setText(R.string.queue_cancel);
            microorderTitle.setText(String.format(getContext().getString(R.string.queue_current_pos),myPosition));
        }
        
        // At view type 2 or higher, the join button is hidden, and tapping a row's take-seat
        // action picks a seat and requests it. Otherwise the button is shown and the row listener
        // is cleared, so those taps do nothing.
        if (ChatRoomManager.getInstance().getViewType() >= 2)
        {
            queueBt.setVisibility(View.GONE);
            adapter.setItemListener(new IndexedCallback<MicroOrderMember>()
            {
                @Override
                public void onResult(int index, MicroOrderMember member)
                {
                    if (ChatRoomManager.getInstance().getRoom() == null) return;
                    
                    // With no preset seat, the first free seat is searched for. In room type 1, a
                    // free seat must also have an ext sex text equal to the member's sex; in other
                    // rooms, any seat with status 0 qualifies.
                    if (seatName == null)
                    {
                        if (ChatRoomManager.getInstance().getRoom().getRoom_type() == 1)
                        {
                            List<ChatRoomMember> seatMembers = ChatRoomManager.getInstance().getSeatMembers();
                            for (int i = 0;i < seatMembers.size();i ++)
                            {
                                ChatRoomMember seatMember = seatMembers.get(i);
                                // The search treats status 0 as a free seat. The member's sex is
                                // turned into a string so it can be compared with the seat's ext
                                // sex text.
                                if (seatMember.getStatus() == 0 && seatMember.getExt().getSex().equals(""+member.getSex()))
                                {
                                    // Seat names are 1-based: a free seat at index 2 becomes
                                    // "seat3".
                                    seatName = "seat" + (i+1);
                                    break;
                                }
                            }
                        } else
                        {
                            List<ChatRoomMember> seatMembers = ChatRoomManager.getInstance().getSeatMembers();
                            for (int i = 0;i < seatMembers.size();i ++)
                            {
                                ChatRoomMember seatMember = seatMembers.get(i);
                                if (seatMember.getStatus() == 0)
                                {
                                    seatName = "seat" + (i+1);
                                    break;
                                }
                            }
                        }
                    }
                    
                    // A null seat here means no matching free seat was found. The user gets a
                    // toast and no request is sent.
                    if (seatName == null)
                    {
                        LogUtil.toast(getContext(),getContext().getString(R.string.seat_is_full));
                        return;
                    }
                    ChatRoomController.takeOnSeat(getContext(), ChatRoomManager.getInstance().getRoom().getId(), member.getUserId(),seatName);
                    // Cleared so the next tap searches again instead of reusing the seat just
                    // requested.
                    seatName = null;
                }
            });
            
        } else
        {
            queueBt.setVisibility(View.VISIBLE);
            adapter.setItemListener(null);
        }
    }

    /**
     * A linear search by user id: entries with a null id are skipped, and the first match wins.
     * Both outcomes end in updateQueueViews, so the labels follow the new position.
     */
    private void refreshMyPosition()
    {
        String userId = CommonUtils.getUserId(getContext());
        for (int i = 0; i < members.size(); i++)
        {
            MicroOrderMember member = members.get(i);
            if (member.getUserId() != null && member.getUserId().equals(userId))
            {
                myPosition = i + 1;
                updateQueueViews();
                return;
            }
        }
        myPosition = -1;
        updateQueueViews();
    }

    /**
     * Returns -1 until onCreate has run, and afterwards whenever the user is not in the queue.
     */
    public int getPosition()
    {
        return myPosition;
    }

    public void openDialog(Activity owner)
    {
        openDialogAtSeat(owner,null);
    }
    
    /**
     * super.show() must come first: the first show runs onCreate, which binds the views and the
     * adapter that updateQueueViews needs.
     */
    public void openDialogAtSeat(Activity owner, String seatName)
    {
        super.show();
        this.seatName =seatName;
        updateQueueViews();
        // Setting the width to the owner's display width together with bottom gravity makes the
        // dialog span the screen along the bottom edge.
        Display display = owner.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();   //宽度占屏幕的
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);  //设置显示位置
    }

    public void setCallback(ValueCallback<Boolean> callback)
    {
        this.callback = callback;
    }

    /**
     * Before onCreate, the list is only stored. onCreate later calls refreshMyPosition, and the
     * adapter reads this same list.
     */
    public void setMembers(List<MicroOrderMember> members)
    {
        this.members = members;
        if (isReady)
        {
            refreshMyPosition();
            adapter.notifyDataSetChanged();
        }
    }

    public List<MicroOrderMember> getMembers()
    {
        return members;
    }

    @OnClick(R.id.queue_bt)
    public void onClick()
    {
        if (callback == null)
        {
            return;
        }
        // A myPosition below zero means the user is not queued, so true asks to join and false
        // asks to leave. What happens next is up to the callback.
        callback.onValue(myPosition < 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because bind looks the annotated
        // views up inside it.
        setContentView(R.layout.chatroom_mocroorder);
        ButterKnife.bind(this); 
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MicroOrderAdapter();
        recycler.setAdapter(adapter);
        // isReady is raised only after the adapter exists, since setMembers and updateQueueViews
        // both use the adapter.
        isReady = true;
        refreshMyPosition();
    }

    /**
     * Rows read the dialog's members field directly, so the adapter holds no data of its own.
     * After the list is replaced, notifyDataSetChanged must be called, as setMembers does.
     */
    public class MicroOrderAdapter extends RecyclerView.Adapter
    {

        /**
         * Set by updateQueueViews. It is null when rows should ignore take-seat taps.
         */
        IndexedCallback<MicroOrderMember> itemListener;

        public ViewHolder createHolder(ViewGroup parent, int viewType)
        {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_microoder, parent, false);
            ViewHolder holder = new ViewHolder(contentView);
            return holder;
        }


        public void bindHolder(ViewHolder holder, final int position)
        {
            // The listeners below capture this position and member, which stay fixed until the row
            // is bound again.
            final MicroOrderMember member = members.get(position);
            holder.sexAge.setAgeAndSex(member.getAge(), member.getSex());

            holder.userName.setText(member.getNickName());
            Glide.with(getContext()).load(StringUtils.normalizeUrl(member.getAvatar())).into(holder.headIcon);
            // A 1-based number; for example, the first row shows "1".
            holder.numTv.setText("" + (position+1));
            //排麦
            if (ChatRoomManager.getInstance().getViewType() >= 2)
            {
                holder.reject.setVisibility(View.VISIBLE);
                holder.upMicro.setVisibility(View.VISIBLE);
                holder.upMicro.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (itemListener != null)
                        {
                            itemListener.onResult(position, member);
                        }
                    }
                });
                // Reject sends an appcancelclassify request with the room id and the member's id,
                // using an empty string when the id is null. On success, the returned message is
                // passed to the channel through MessageHelper.
                holder.reject.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (ChatRoomManager.getInstance().getRoom() == null)return;
                        ApiClient
                                .createUserRequest("appcancelclassify",getContext())
                                .addParam("room_id",new String[]{ChatRoomManager.getInstance().getRoom().getId()})
                                .addParam("target_id",new String[]{member.getUserId() == null ?"": member.getUserId()})
                                .execute(new ApiClient.ApiCallback()
                                {
                                    @Override
                                    public void onResultOk(String msg)
                                    {
                                        MessageHelper.sendChannelMessage(msg);
                                    }
                                });
                    }
                });
                
            } else
            {
                holder.reject.setVisibility(View.GONE);
                holder.upMicro.setVisibility(View.GONE);
            }

            // When a member has no thumbnails, the thumbnail adapter is cleared so a reused row
            // does not keep showing the previous member's images.
            if (member.getCate_thumbs() != null && member.getCate_thumbs().size() > 0)
            {
                holder.skillCateThumbs.setLayoutManager(new LinearLayoutManagerWrapper(getContext(),LinearLayoutManager.HORIZONTAL,false));
                holder.skillCateThumbs.setAdapter(new SkillCateAdapter(getContext(), member.getCate_thumbs()));
            } else
            {
                holder.skillCateThumbs.setAdapter(null);
            }
        }

        public void setItemListener(IndexedCallback<MicroOrderMember> itemListener)
        {
            this.itemListener = itemListener;
        }

        @Override
        public int getItemCount()
        {
            return members.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because createHolder returns only this adapter's ViewHolder type.
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.headIcon)
            ShapeImageView headIcon;
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.sex_age)
            SexAgeView sexAge;
            @BindView(R.id.reject)
            TextView reject;
            @BindView(R.id.up_micro)
            TextView upMicro;
            @BindView(R.id.skill_cate_thumbs)
            RecyclerView skillCateThumbs;
            @BindView(R.id.num_tv)
            TextView numTv;

            public ViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * A horizontal list of one member's category thumbnail URLs. Each URL is normalised and then
     * loaded with Glide into the row's image.
     */
    class SkillCateAdapter extends BaseListAdapter<String, CateViewHolder>
    {
        Context context;
        List<String> cateThumbs;

        public SkillCateAdapter(Context context, List<String> cateThumbs)
        {
            super(context, cateThumbs);
            this.context = context;
            this.cateThumbs = cateThumbs;
        }

        @Override
        protected void bindItem(CateViewHolder holder, int position, String strModel)
        {
            Glide.with(context).load(StringUtils.normalizeUrl(strModel)).into(holder.image);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each thumbnail row gets its own CateViewHolder, which binds its image view when it
            // is constructed.
            View view = LayoutInflater.from(context).inflate(R.layout.item_cate_thumb, parent, false);
            CateViewHolder holder = new CateViewHolder(view);
            return holder;
        }
    }

    class CateViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.image)
        ShapeImageView image;

        public CateViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
