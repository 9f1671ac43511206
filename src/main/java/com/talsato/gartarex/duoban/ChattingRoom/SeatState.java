package com.talsato.gartarex.duoban.ChattingRoom;

public interface SeatState {

    /**
     * SeatView starts at Empty and maps server status codes to these in setMember.
     */
    enum Occupancy {
        Empty,      //空
        Fill,       //有人
        Ban,        //禁麦
        Close,      //封座
        Leave       //离开
    }
}
