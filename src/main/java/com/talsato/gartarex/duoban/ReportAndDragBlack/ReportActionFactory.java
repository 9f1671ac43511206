/*
 * Static entry points that build the report action matching the item type. Each returns a new
 * object tied to the given activity, and nothing is cached, so callers create one per menu they
 * show.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.support.v7.app.AppCompatActivity;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom;
import com.talsato.gartarex.duoban.javaBean.Dynamic;
import com.talsato.gartarex.duoban.javaBean.Product;
import com.talsato.gartarex.duoban.javaBean.User;

public class ReportActionFactory {

    public static ChatRoomReportAction createChatRoomAction(AppCompatActivity activity, ChatRoom room){
        return new ChatRoomReportAction(activity,room);
    }

    /**
     * Only the dynamic action takes a result callback, because only it handles Delete.
     */
    public static DynamicReportAction createDynamicAction(AppCompatActivity activity, Dynamic dynamic, BaseReportAction.ResultCallback callback){
        return new DynamicReportAction(activity,dynamic,callback);
    }

    public static ProductReportAction createProductAction(AppCompatActivity activity, Product product){
        return new ProductReportAction(activity,product);
    }

    public static UserReportAction createUserAction(AppCompatActivity activity, User user){
        return new UserReportAction(activity,user);
    }

}
