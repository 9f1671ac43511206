/*
 * Turns a list of ChatRoomMember objects into SeatView cells, one per member in list order,
 * reusing a cell when the framework hands one back. Each bind hides the wave background, applies
 * the member and, when one has been set, the shared game status.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusProvider.GameStatus;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class SeatAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this with the caller's own list, which getCount and getView then
     * read.
     */
    List<ChatRoomMember> members = new ArrayList<>();
    GameStatus gameStatus;

    public SeatAdapter(Context context, List<ChatRoomMember> members) {
        this.context = context;
        this.members = members;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than members.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeatView view;
        if (convertView != null) {
            view = (SeatView) convertView;
        } else {
            view = new SeatView(context);
            view.setGravity(Gravity.CENTER);
        }
        // 0 is below SeatView's threshold of 100, so the wave background is hidden on each bind.
        view.updateBackgroundVisibility(0);
        view.setMember(members.get(position));
        // With no status set the call is skipped, so a reused cell keeps the game status it last
        // showed.
        if (gameStatus != null) {
            view.setGameStatus(gameStatus);
        }
        return view;
    }
}
