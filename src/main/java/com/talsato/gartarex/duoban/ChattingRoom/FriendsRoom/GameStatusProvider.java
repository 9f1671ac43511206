/*
 * Declares the four game phases shared by the presenter and the status view.
 */
package com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom;

public interface GameStatusProvider {
    enum GameStatus{
        NotStarted,//未开始
        GetReady,//准备
        HeartSelect,//心动选择
        AnnouncedHeart//心动宣言
    }

}
