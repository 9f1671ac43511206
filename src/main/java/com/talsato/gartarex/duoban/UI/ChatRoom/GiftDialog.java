/*
 * Bottom-anchored dialog for choosing a chat room member and a gift to send them. showGifts shows
 * the dialog; the first show runs onCreate, which binds views, builds the two-row paged grid and
 * registers with EventBus. showGifts then fills the grid with the given gifts and replaces them
 * when the room's gift list loads. The member comes from an argument, the admin default or the
 * member list, and the gift from tapping a cell, which stores selectedGiftId. The reward button
 * sends only when both are set, and refresh-diamond events reload the balance and update a gift's
 * owned count.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.ChattingRoom.Gift.TyrantAdapter;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.control.ChatRoomController;
import com.talsato.gartarex.duoban.MyFragment.AccountRechargeActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.Gift;
import com.synoza.pipi91.Utils.CheckUtils;
import com.synoza.pipi91.Utils.ImageLoader;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.chatroom.GiftResultBack;
import com.synoza.pipi91.event.RefreshDiamondEvent;
import com.synoza.pipi91.usercenter.UserCenterUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GiftDialog extends Dialog {

    /**
     * One page is pageColumns * rowCount = 8 cells. The grid span, cell width and position
     * arithmetic all depend on these values.
     */
    int pageColumns = 4, rowCount = 2, touchSlop;
    int screenWidth;

    Context context;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.bg_tran)
    View bgTran;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    PagerAdapter adapter;

    List<Gift> gifts = new ArrayList<>();
    TyrantAdapter tyrantAdapter;

    @BindView(R.id.tv_diamond)
    TextView mTvDiamond;
    @BindView(R.id.recharge_bt)
    TextView rechargeBt;
    @BindView(R.id.reward_name)
    TextView rewardName;
    @BindView(R.id.reward_bt)
    Button rewardBt;

    @BindView(R.id.content_view)
    LinearLayout contentView;

    /**
     * Id of the highlighted gift. It stays null until a cell is tapped, and the reward button will
     * not send while it is null.
     */
    String selectedGiftId = null;

    /**
     * Member who receives the gift. It is changed only through setRewardMember, which ignores
     * null.
     */
    ChatRoomMember rewardMember = null;

    public GiftDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    private void setRewardMember(ChatRoomMember member) {
        // Null input keeps the previous choice. rewardName is bound in onCreate, so this must run
        // after the dialog has been shown.
        if(member == null) return;
        rewardMember = member;
        rewardName.setText(member.getNickname());
    }

    private void sendGift(ChatRoomMember member, String giftId) {
        // Without a current room there is no room id, so nothing is sent.
        if(ChatRoomManager.getInstance().getRoom() == null) return;
        ChatRoomController.sendGift(getContext(), member, giftId, ChatRoomManager.getInstance().getRoom().getId());
    }

    private void initView () {

        // The list starts with seat members only. refreshRewardList later puts the admin first
        // when the name is tapped.
        tyrantAdapter = new TyrantAdapter(ChatRoomManager.getInstance().getSeatMembers(),getContext());
        listview.setAdapter(tyrantAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a member closes the list so the gift grid is usable again.
                setRewardMember(tyrantAdapter.getMembers().get(position));
                listview.setVisibility(View.GONE);
            }
        });

        View.OnClickListener dismissClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A background tap first closes an open member list and dismisses the dialog only
                // when the list is hidden.
                if(listview.getVisibility() != View.VISIBLE) {
                    dismiss();
                }else {
                    listview.setVisibility(View.GONE);
                }
            }
        };

        findViewById(R.id.bg_tran).setOnClickListener(dismissClick);

        loadDiamonds();
    }

    private void loadDiamonds() {

        UserCenterUtils.getDiamonds(new UserCenterUtils.OnDiamondCallback() {
            @Override
            public void getDiamonds(String diamonds) {
                mTvDiamond.setText(diamonds);
            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LogUtil.w("onScrollStateChanged   :   "+newState);
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                int goalPage = getCurrentPage();
                // Scrolls from the current offset to the goal page's left edge; each page is one
                // screen wide.
                int off = goalPage * screenWidth - recyclerView.computeHorizontalScrollOffset();
                recycler.smoothScrollBy(off, 0);
            }
        }
    };

    private int getCurrentPage() {
        GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();
        // Half a page is 4 cells. Last visible 11 gives 15/8 = 1, so page 0. Last visible 12 gives
        // 16/8 = 2, so page 1.
        int page = (layoutManager.findLastVisibleItemPosition() + rowCount * pageColumns / 2) / (pageColumns * rowCount);
        if(page <= 0) page = 0;
        else page = page - 1;
        return page;
    }

    private void refreshRewardList() {
        List<ChatRoomMember> members = new ArrayList<>();
        // The admin is placed first, then the seat members, and this list replaces the adapter's
        // members.
        members.add(ChatRoomManager.getInstance().getAdminMember());
        members.addAll(ChatRoomManager.getInstance().getSeatMembers());
        tyrantAdapter.replaceMembers(members);
        tyrantAdapter.notifyDataSetChanged();
    }

    public void register() {
        // Unregisters from the default EventBus, so freshDiamonds receives no events after this
        // call.
        EventBus.getDefault().unregister(this);
    }

    public void showGifts(Activity activity, List<Gift> gifts) {
        ChatRoomMember admin = ChatRoomManager.getInstance().getAdminMember();
        // This local is separate from the field. It stays null when a member is already chosen,
        // which keeps that choice.
        ChatRoomMember rewardMember = null;
        // Preselect the admin only when nobody has been chosen yet
        if(this.rewardMember == null && admin != null && admin.getStatus() == 2)
            rewardMember = admin;

        showGifts(activity, gifts, rewardMember);
    }

    public void showGifts(Activity activity, List<Gift> gifts, ChatRoomMember rewardMember) {
        // show() must run first because onCreate, which creates adapter and binds rewardName, runs
        // on the first show.
        super.show();

        this.gifts = gifts;
        if(rewardMember != null) setRewardMember(rewardMember);

        adapter.notifyDataSetChanged();
        Display display = activity.getWindowManager().getDefaultDisplay();

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Full display width plus bottom gravity makes the dialog span the bottom edge of the
        // screen.
        lp.width = display.getWidth();

        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);

        // Without a room the caller's list stays in place. Otherwise the loaded list replaces it
        // when the callback fires.
        if(ChatRoomManager.getInstance().getRoom() == null) return;
        ChatRoomManager.getInstance().loadGiftList(ChatRoomManager.getInstance().getRoom().getId(), new GiftResultBack() {
            @Override
            public void onGiftList(List<Gift> gifts) {
                GiftDialog.this.gifts = gifts;
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Subscribe
    public void freshDiamonds(RefreshDiamondEvent event) {
        loadDiamonds();

        // The balance is reloaded even when no gifts are listed.
        if(CheckUtils.empty(gifts)) return;

        for (int i=0; i<gifts.size(); i++) {
            // Only the first gift whose id equals event.giftId is updated, and that match ends the
            // loop.
            if(gifts.get(i).getId().equals(event.giftId)) {
                gifts.get(i).setHasNum(event.has_num);
                adapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @OnClick({R.id.reward_name, R.id.recharge_bt, R.id.reward_bt})
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.recharge_bt:
                getContext().startActivity(new Intent(getContext(), AccountRechargeActivity.class));
                break;
            case R.id.reward_name:
                refreshRewardList();
                // The list is rebuilt before each toggle, so opening it shows the current members.
                listview.setVisibility(listview.getVisibility() != View.VISIBLE ? View.VISIBLE:View.GONE);
                break;
            case R.id.reward_bt:
                // The member is checked before the gift, so with neither chosen only the member
                // prompt appears.
                if(rewardMember == null) {
                    LogUtil.toast(getContext(), getContext().getString(R.string.please_choose_reward_people));
                    return;
                }

                if(selectedGiftId == null) {
                    LogUtil.toast(getContext(), getContext().getString(R.string.please_choose_gift));
                }else {
                    sendGift(rewardMember, selectedGiftId);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_gift);
        ButterKnife.bind(this);

        // Registration happens on each creation, and register() is the call that removes it.
        EventBus.getDefault().register(this);

        // In a horizontal grid the span count is the row count, so cells fill each column top to
        // bottom.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), rowCount, RecyclerView.HORIZONTAL, false));

        adapter = new PagerAdapter();
        recycler.setAdapter(adapter);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Screen width sets both the page width used for snapping and the cell width of
        // screenWidth / 4.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        recycler.addOnScrollListener(scrollListener);

        // initView needs the views bound above, and it starts the balance request.
        initView();
    }

    private int halfDimen = ViewUtils.dpToPx(1)/2;

    class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.ViewHolder> {

        // Items are laid out column by column across pages; map adapter position to list index
        private Gift getGift(int position) {
            int i = position / (pageColumns * rowCount);
            int j = position % (pageColumns * rowCount) / rowCount;
            // For position 5: page 0, column (5 % 8) / 2 = 2, row 1, so k = 1*4 + 2 = 6. The list
            // is read row by row within each page.
            int k = position % rowCount * pageColumns + j + i * (pageColumns * rowCount);
            if(k < gifts.size())
                return gifts.get(k);
            return null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_gift, parent, false);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Changes the params created by inflating against the parent, so four cells fill one
            // screen width.
            layoutParams.width = screenWidth / pageColumns;
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PagerAdapter.ViewHolder holder, int position) {
            final Gift gift = getGift(position);
            // Blank padding cells reset every field, background and listener a recycled holder
            // might carry.
            if(gift == null) {
                holder.giftPrice.setText("");
                holder.giftPrice.setCompoundDrawables(null, null, null, null);
                holder.itemView.setBackground(null);
                holder.itemView.setOnClickListener(null);
                holder.giftName.setText("");
                holder.giftImg.setImageDrawable(null);
                holder.gitNum.setVisibility(View.INVISIBLE);
            }else {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedGiftId = gift.getId();
                        // Rebinding every cell removes the background from the old selection and
                        // adds it to the new one.
                        adapter.notifyDataSetChanged();
                    }
                });

                if(gift.getId().equals(selectedGiftId)) {
                    holder.itemView.setBackgroundResource(R.drawable.item_gift_bg);
                }else {
                    holder.itemView.setBackground(null);
                }

                // The owned count shows as x followed by the number, for example x3. At zero the
                // view is invisible but still takes up space.
                if(gift.getHasNum() > 0) {
                    holder.gitNum.setVisibility(View.VISIBLE);
                    holder.gitNum.setText("x" + gift.getHasNum());
                }else {
                    holder.gitNum.setVisibility(View.INVISIBLE);
                }

                holder.giftName.setText(gift.getGiftName());
                // The price must parse as a number, or Double.valueOf throws. Values above zero
                // show with the unit suffix; all others show the fixed free label.
                if(Double.valueOf(gift.getPrice()) > 0) {
                    holder.giftPrice.setText(gift.getPrice() + "钻石");
                }else {
                    holder.giftPrice.setText("免费");
                }
                ImageLoader.load(context, StringUtils.normalizeUrl(gift.getThumb()), holder.giftImg);
            }
        }

        @Override
        public int getItemCount() {
            // Whole pages plus one: 0 gifts give 8 cells, 9 gifts give 16, and exactly 8 also give
            // 16. Cells beyond the list bind as blanks.
            return (gifts.size() / (pageColumns * rowCount) + 1) * (pageColumns * rowCount);
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.gift_img)
            ImageView giftImg;
            @BindView(R.id.gift_name)
            TextView giftName;
            @BindView(R.id.gift_price)
            TextView giftPrice;
            @BindView(R.id.git_num)
            TextView gitNum;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
