/*
 * Routes a seat animation to the ImageView of the seat it names and has an EmojiAnimationPlayer
 * play it there. Seats that cannot be resolved, or that have no animation image, are ignored.
 */
package com.talsato.gartarex.duoban.ChattingRoom.animation;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import com.talsato.gartarex.duoban.ChattingRoom.SeatView;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomSeatAnimation;

public class SeatAnimationDispatcher {
    private GridView gridView;
    private SeatView hostSeat;
    private EmojiAnimationPlayer player;

    public SeatAnimationDispatcher(Context context, GridView gridView, SeatView seatView) {
        this.gridView = gridView;
        this.hostSeat = seatView;
        this.player = new EmojiAnimationPlayer(context);
    }

    private SeatView findSeat(int seatNum) {
        SeatView view = null;
        // Seat 0 is the host seat and seat n maps to grid child n − 1, so seat 3 becomes child 2;
        // a seat number above the grid count yields null.
        if (seatNum == 0) {
            view = hostSeat;
        } else if (gridView.getCount() >= seatNum) {
            view = (SeatView) gridView.getChildAt(seatNum - 1);
        }
        return view;
    }

    public void dispatch(ChatRoomSeatAnimation animation) {
        if (findSeat(animation.getSeat()) == null) {
            return;
        }
        ImageView imageView = findSeat(animation.getSeat()).getAnimationImage();

        if (imageView == null) {
            return;
        }
        player.play(imageView, animation); //播放表情动画
    }
}
