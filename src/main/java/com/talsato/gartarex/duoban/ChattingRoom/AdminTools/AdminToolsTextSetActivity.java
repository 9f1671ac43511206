/*
 * Lets the user edit one of two texts of the current chat room: the reception text when type is 0,
 * or the play introduction when type is 1. start() puts the room id and type into the Intent.
 * onCreate reads them, closes at once if ChatRoomManager holds no room, and otherwise fills the
 * editor from the cached room. Tapping submit posts the text to the server method that matches the
 * type. On success the same text is written into the cached room and the screen closes.
 */
package com.talsato.gartarex.duoban.ChattingRoom.AdminTools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.synoza.pipi91.Utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminToolsTextSetActivity extends ModelToolbarActivity {
    @BindView(R.id.content)
    AppCompatEditText content;
    @BindView(R.id.submit)
    AppCompatButton submit;
    private String roomId;

    /**
     * Chooses the field being edited (0 for reception, 1 for play introduction). It is read once
     * in onCreate and again when the server replies.
     */
    private int type;
    /**
     * Taken from the editor at submit time, so the reply callback writes into the cached room
     * exactly the text that was sent.
     */
    private String contentText;
    private void initFloatWindow(){
        contentText = content.getText().toString();
        if(contentText==null||contentText.isEmpty())contentText ="";

        String method ="";
        // The server method is chosen by type. For any type other than 0 or 1 it stays an empty
        // string, and the request is still sent.
        switch (type){
            case 0:
                method= "approomreceptionset";
                break;
            case 1:
                method= "approomplayintroset";
                break;
        }

        // Each parameter is passed as a one-element array. The callback below runs only for a
        // result the client reports as OK.
        ApiClient.createUserRequest(method,context)
                .addParams("room_id", new String[]{roomId})
                .addParams("content", new String[]{contentText})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String message) {
                        // The cached room is updated before the reply is parsed. If parsing
                        // throws, a default message is shown and the screen still closes.
                        if(type==0){
                            ChatRoomManager.getInstance().getRoom().setReception(contentText);
                        }else if(type==1){
                            ChatRoomManager.getInstance().getRoom().setPlay_introductions(contentText);
                        }
                        try {
                            JSONObject js=new JSONObject(message);
                            LogUtil.toast(context,js.optString("info","修改成功"));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.toast(context,"修改成功");
                            finish();
                        }

                    }
                });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        initFloatWindow();
    }

    /**
     * Callers pass the room id and the type (0 or 1). The extras keys must match those read in
     * onCreate.
     */
    public static void start(Context context, String id,int type) {
        Intent intent = new Intent(context, AdminToolsTextSetActivity.class);
        intent.putExtra("room_id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reception_set_activity);
        ButterKnife.bind(this);
        setupActionBar();
        roomId = getIntent().getStringExtra("room_id");
        // Defaults to 0 (reception) when the extra is absent.
        type = getIntent().getIntExtra("type",0);
        // The room must be checked before the switch below, since both branches read from the
        // cached room.
        if (ChatRoomManager.getInstance().getRoom() == null) {
            AdminToolsTextSetActivity.this.finish();
            return;
        }

        // Sets the title, hint and prefilled text for the chosen field. Any other type leaves all
        // three as the layout defines them.
        switch (type){
            case 0:
                setTitle(getString(R.string.reception_set));
                content.setHint(getString(R.string.reception_set_hint_tools));
                content.setText(ChatRoomManager.getInstance().getRoom().getReception());
                break;
            case 1:
                setTitle(getString(R.string.play_intro_set));
                content.setHint("请输入玩法说明，可介绍本房间的互动玩法");
                content.setText( ChatRoomManager.getInstance().getRoom().getPlay_introductions());
                break;
        }

    }
}
