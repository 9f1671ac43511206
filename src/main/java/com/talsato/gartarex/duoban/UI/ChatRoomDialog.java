/*
 * Shows a full-width dialog at the bottom of the screen that lists chat room actions as buttons
 * for a given member. show clears any earlier buttons, adds one button per MenuAction passed (in
 * the given order), then sizes and places the window. Each button click passes its action and the
 * stored member to the MenuListener. The listener must be set before show, because a button built
 * with no listener gets no click handler. A click does not dismiss the dialog.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;

public class ChatRoomDialog extends Dialog {
    /**
     * Each constant holds the label text shown on its button.
     */
    public enum MenuAction {

        Cancel("取消"),
        Reward("送礼"),
        TAInfo("TA的资料"),
        MyInfo("我的资料"),
        DownMicro("下麦旁听"),
        UpMicro("抱用户上麦"),
        KickMocro("设为旁听"),
        ExitRoom("退出房间"),
        ReportRoom("举报房间"),
        KickRoom("踢出房间"),
        ChangeRoom("修改房间信息"),
        CloseSeat("封闭此座位"),
        OpenSeat("解封此座位"),
        CloseScreen("关闭公屏"),
        OpenScreen("恢复公屏"),
        ScreenMute("公屏禁言"),
        ScreenUnMute("公屏解禁言"),
        CloseMicro("禁麦"),
        RoomLock("房间加锁"),
        RoomUnLock("房间解锁"),
        OpenMicro("开麦"),
        CloseRoom("关闭房间"),
        RequestUpMicro("申请上麦"),
        UPMicroManager("上麦"),
        ShareRoom("分享");
        String label;

        MenuAction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    MenuListener listener;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    ChatRoomMember member;

    /**
     * super.show() comes first so that onCreate has bound contentView before buttons are added.
     * The member is stored before the buttons are built, so every click reports this member.
     */
    public void show(Activity context, ChatRoomMember member, MenuAction... menues) {
        super.show();
        this.member = member;
        addMenuItems(menues);
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public ChatRoomDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public void setListener(MenuListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_dialog);
        ButterKnife.bind(this);
    }

    private View createMenuButton(final MenuAction menu) {
        TextView tv = new TextView(getContext());

        tv.setBackgroundResource(R.drawable.chatroom_dialog_btn);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(menu.getLabel());
        tv.setGravity(Gravity.CENTER);
        // Padding and margins here are raw pixels, not density-scaled.
        tv.setPadding(0, 25, 0, 25);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);
        tv.setLayoutParams(params);
        // Checked when the button is built, so calling setListener later affects only buttons made
        // by the next show.
        if (listener != null)
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMenuAction(menu, member);
                }
            });
        return tv;
    }

    private void addMenuItems(MenuAction... items) {
        // Clearing first keeps repeated shows from stacking old buttons; passing no actions leaves
        // the list empty.
        contentView.removeAllViews();
        for(MenuAction item : items)
            contentView.addView(createMenuButton(item));
    }

    public interface MenuListener {
        void onMenuAction(MenuAction action, ChatRoomMember member);
    }
}
