/*
 * Turns chat-room updates and gift messages into the matchmaking game's phase and per-sex
 * leaderboard, for rooms of type 1 only. After bind supplies the status view and seat adapter,
 * updateRoom maps the room's numeric game status to a GameStatus and pushes it to the view, the
 * optional listener and the adapter. updateScores acts only while the phase is GetReady. It adds
 * gift scores to seat members and marks the highest-scoring male and female with setNumberOne.
 * topMale and topFemale persist between calls, so each scan starts from the last known leader.
 */
package com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom;

import android.content.Context;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.ChattingRoom.SeatAdapter;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.talsato.gartarex.duoban.javaBean.GiftChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏状态Presenter
 */

public class GameStatusPresenter implements GameStatusProvider{
    /**
     * Set only through bind and cleared by release; updateRoom calls it without a null check, so
     * bind must come first.
     */
    GameStatusView gameStatusView;
    GameStatusListener listener;
    private GameStatus gameStatus = GameStatus.NotStarted;

    ChatRoom room;
    SeatAdapter adapter;
    List<ChatRoomMember> members = new ArrayList<>();

    /**
     * Current male leader, kept across updateScores calls; while null, the next scan seeds it with
     * the seat at index 0.
     */
    ChatRoomMember topMale = null;
    /**
     * Current female leader; it is seeded with the seat at index 2, so the seat list must then
     * hold at least three members.
     */
    ChatRoomMember topFemale = null;

    Context context;


    /**
     * The listener is taken from the context only when the context implements GameStatusListener;
     * otherwise status changes reach just the view and the adapter.
     */
    public GameStatusPresenter(Context context){
        this.context = context;
        if(context instanceof GameStatusListener){
            listener = (GameStatusListener)context;
        }
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void bind(GameStatusView gameStatusView, SeatAdapter adapter){
        this.gameStatusView = gameStatusView;
        this.adapter = adapter;
    }


    /**
     * Rooms that are null or not of type 1 are ignored, leaving the previous room and phase in
     * place.
     */
    public void updateRoom(ChatRoom room){
        if(room == null || room.getRoom_type() != 1)
            return;
        int status = room.getGame_status();
        this.room = room;
        // Codes outside 0 to 3 match no case, so the previous GameStatus is kept and sent again
        // below, while the listener still receives the raw code.
        switch (status){
            case 0:
                gameStatus = GameStatus.NotStarted;
                break;
            case 1:
                gameStatus = GameStatus.GetReady;
                break;
            case 2:
                gameStatus = GameStatus.HeartSelect;
                break;
            case 3:
                gameStatus = GameStatus.AnnouncedHeart;
                break;
        }
        gameStatusView.setGameStatus(gameStatus);
        if(listener != null){
            listener.onStatusChanged(status);
        }
        // The whole adapter is refreshed so every seat redraws with the new phase.
        if(adapter != null){
            adapter.setGameStatus(gameStatus);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null message re-ranks the current seat list; a non-null one first applies the gift's score
     * and then re-ranks.
     */
    public void updateScores(GiftChatMessage message){
        if(getGameStatus() != GameStatus.GetReady)
            return;
        // The seat list is read again from ChatRoomManager on every call and replaces members.
        members = ChatRoomManager.getInstance().getSeatMembers();
        if(members == null || members.size() == 0)
            return;

        if(message != null){
            // Every member's leader mark is cleared, and the gift score is added to the member
            // whose user id equals the message target, so the scans below set the marks afresh.
            for(int i=0;i<members.size();i++){
                ChatRoomMember member = members.get(i);
                member.setNumberOne(false);
                if(member.getUser_id().equals(message.getTarget_id())){
                    if(member.getExt() != null){
                        member.getExt().setScore(member.getExt().getScore()+message.getScore());
                    }
                }
            }
        }

        // In this path a member whose score equals the leader's can still take its place,
        // depending on the update-time check below.
        if(message == null) {//如果是获取最新列表
            if(topMale == null){
                topMale = members.get(0);
            }
            // A leader carried over from a previous call keeps its mark only if it still has the
            // expected sex and a positive score.
            if(hasSex(topMale, "1") && topMale.getExt().getScore()>0)
                topMale.setNumberOne(true);
            for (int i = 0; i < members.size(); i++) {
                // A member without ext, such as an empty seat, is skipped.
                if(members.get(i).getExt() == null){
                    continue;
                }
                if (members.get(i).getExt().getSex().equals("1") && members.get(i).getExt().getScore() > 0) {//男生
                    if (!hasSex(topMale, "1") || topMale.getExt().getScore() <= members.get(i).getExt().getScore()) {//大于等于当前男生第一
                        // On a tie the earlier update time wins: with the leader at score 5 and
                        // time 100 and a rival at 5 and time 200, the rival is skipped. At equal
                        // times the member at the later index replaces the leader.
                        if (hasSex(topMale, "1") && topMale.getExt().getScore() == members.get(i).getExt().getScore()) {//如果和当前男生第一相等
                            if (topMale.getExt().getUpdate_time() < members.get(i).getExt().getUpdate_time()) {//当前男生第一时间小于i男生时间--跳过
                                continue;
                            }
                        }
                        topMale.setNumberOne(false);
                        topMale = members.get(i);//替换第一
                        if(topMale.getExt().getScore()>0)
                            topMale.setNumberOne(true);
                    }
                }
            }

            if(topFemale == null){
                topFemale = members.get(2);
            }
            if(hasSex(topFemale, "2") && topFemale.getExt().getScore()>0)
                topFemale.setNumberOne(true);
            // Females are scanned from index 2 on, so seats 0 and 1 are never compared here; ties
            // follow the same update-time rule as for males.
            for (int i = 2; i < members.size(); i++) {
                if(members.get(i).getExt() == null){
                    continue;
                }
                if (members.get(i).getExt().getSex().equals("2") && members.get(i).getExt().getScore() > 0) {//女生
                    if (!hasSex(topFemale, "2") || topFemale.getExt().getScore() <= members.get(i).getExt().getScore()) {//大于等于当前女生第一
                        if (hasSex(topFemale, "2") && topFemale.getExt().getScore() == members.get(i).getExt().getScore()) {//如果和当前女生第一相等
                            if (topFemale.getExt().getUpdate_time() < members.get(i).getExt().getUpdate_time()) {//当前女生第一时间小于i女生时间--跳过
                                continue;
                            }
                        }
                        topFemale.setNumberOne(false);
                        topFemale = members.get(i);//替换第一
                        if(topFemale.getExt().getScore()>0)
                            topFemale.setNumberOne(true);
                    }
                }
            }

        }else {//如果是新收到礼物

            // In the gift path only a strictly higher score replaces the leader, so a member who
            // reaches the leader's score, say 5 against 5, leaves the current leader in place.
            if(topMale == null){
                topMale = members.get(0);
            }
            if(hasSex(topMale, "1") && topMale.getExt().getScore()>0)
                topMale.setNumberOne(true);
            for (int i = 0; i < members.size(); i++) {
                if(members.get(i).getExt() == null){
                    continue;
                }
                if (members.get(i).getExt().getSex().equals("1") && members.get(i).getExt().getScore() > 0) {//男生
                    if (!hasSex(topMale, "1") || topMale.getExt().getScore() < members.get(i).getExt().getScore()) {//大于当前男生第一
                        topMale.setNumberOne(false);
                        topMale = members.get(i);//替换第一
                        if(topMale.getExt().getScore()>0)
                            topMale.setNumberOne(true);
                    }
                }
            }

            if(topFemale == null){
                topFemale = members.get(2);
            }
            if(hasSex(topFemale, "2") && topFemale.getExt().getScore()>0)
                topFemale.setNumberOne(true);
            // As in the refresh path, the female scan starts at index 2.
            for (int i = 2; i < members.size(); i++) {
                if(members.get(i).getExt() == null){
                    continue;
                }
                if (members.get(i).getExt().getSex().equals("2") && members.get(i).getExt().getScore() > 0) {//女生
                    if (!hasSex(topFemale, "2") || topFemale.getExt().getScore() < members.get(i).getExt().getScore()) {//大于当前女生第一
                        topFemale.setNumberOne(false);
                        topFemale = members.get(i);//替换第一
                        if(topFemale.getExt().getScore()>0)
                            topFemale.setNumberOne(true);
                    }
                }
            }
        }
    }

    /**
     * False when the member has no ext, so empty seats never count as either sex.
     */
    private boolean hasSex(ChatRoomMember member, String sex){
        return member.getExt() != null && sex.equals(member.getExt().getSex());
    }

    /**
     * Drops the view and context, but keeps the listener, adapter and leaders; bind must be called
     * again before updateRoom is used.
     */
    public void release(){
        gameStatusView=null;
        context = null;
    }



    /**
     * Receives the raw game status code from updateRoom, including codes that match no GameStatus.
     */
    public interface GameStatusListener{
        void onStatusChanged(int newStatus);
    }
}
