/*
 * Shows the game's current phase as a compound view. It has a not-started panel and a started
 * panel whose three labels mark the active phase. The layout is inflated into the view itself, and
 * its children are bound by ButterKnife. GameStatusPresenter calls setGameStatus, which stores the
 * phase and redraws. Until a status is set, the layout's own initial appearance stands.
 */
package com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;

public class GameStatusView extends LinearLayout {
    Context context;

    /**
     * Null until setGameStatus is first called, and updateViews does nothing while it is null.
     */
    GameStatusProvider.GameStatus status;

    @BindView(R.id.no_start)
    LinearLayout noStart;
    @BindView(R.id.get_ready)
    TextView getReady;
    @BindView(R.id.heart_select)
    TextView heartSelect;
    @BindView(R.id.announced_heart)
    TextView announcedHeart;
    @BindView(R.id.starting)
    LinearLayout starting;


    public GameStatusView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GameStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        // Attaching the inflated layout to this view lets ButterKnife.bind(this) find the five
        // child ids. init then calls updateViews while status is still null, so nothing changes
        // yet.
        LayoutInflater.from(context).inflate(R.layout.friends_room_view,this,true);
        ButterKnife.bind(this);
        updateViews();
    }

    private void updateViews(){
        if (status == null) return;
        // In each started phase exactly one label gets white text on the selected background, and
        // the other two get pink text on the unselected background.
        switch (status){
            case NotStarted:
                noStart.setVisibility(VISIBLE);
                starting.setVisibility(GONE);
                break;
            case GetReady:
                // The onStarting hook runs for GetReady and AnnouncedHeart but not for
                // HeartSelect.
                onStarting();
                noStart.setVisibility(GONE);
                starting.setVisibility(VISIBLE);

                getReady.setTextColor(Color.WHITE);
                getReady.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_selected));

                heartSelect.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                heartSelect.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));

                announcedHeart.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                announcedHeart.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));
                break;
            case HeartSelect:
                noStart.setVisibility(GONE);
                starting.setVisibility(VISIBLE);

                heartSelect.setTextColor(Color.WHITE);
                heartSelect.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_selected));

                getReady.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                getReady.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));

                announcedHeart.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                announcedHeart.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));
                break;
            case AnnouncedHeart:
                onStarting();
                noStart.setVisibility(GONE);
                starting.setVisibility(VISIBLE);

                announcedHeart.setTextColor(Color.WHITE);
                announcedHeart.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_selected));

                heartSelect.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                heartSelect.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));

                getReady.setTextColor(context.getResources().getColor(R.color.friend_room_pink));
                getReady.setBackground(context.getResources().getDrawable(R.drawable.bg_friends_room_noselected));
                break;

        }
    }

    /**
     * An empty hook that a subclass may override to react when those phases are shown.
     */
    public void onStarting(){

    }
    /**
     * Stops any animation running on the panels when the room screen pauses or goes away.
     */
    public void stop(){
        noStart.clearAnimation();
        starting.clearAnimation();
    }

    /**
     * Every call redraws all the labels, so setting the same status again just repeats the same
     * drawing.
     */
    public void setGameStatus(GameStatusProvider.GameStatus status){
        this.status = status;
        updateViews();
    }
}
