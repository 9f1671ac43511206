/*
 * Shows the single new-post message last stored in SharedData.msgInfo, or an empty notice when
 * none is stored. The message fills the avatar, name, content, time and thumbnail views, and
 * tapping the body opens the post's detail page. Whether or not a message exists, the unread count
 * in SharedData is set to zero and 0 is broadcast through MainActivity.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synoza.pipi91.Utils.LogUtil;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MainActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.NewMessage;
import com.talsato.gartarex.duoban.Utils.shared.SharedData;

/**
 * The new dynamic message that the push (msg_type 5) left in SharedData: who, what and when, with
 * the post's picture. Tapping it opens that post. Opening this screen marks the messages read.
 */
public class DynamicNewMessageActivity extends ModelToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_new_message);
        setupActionBar();
        setTitle("新消息");

        LinearLayout body = (LinearLayout) findViewById(R.id.message_body);
        TextView emptyText = (TextView) findViewById(R.id.message_empty);
        final NewMessage.MsgInfoBean msg = SharedData.msgInfo;
        // Exactly one of the body and the empty text is visible at a time.
        if (msg == null) {
            body.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            Glide.with(this).load(msg.getAvatar() + "").into((ShapeImageView) findViewById(R.id.message_head));
            ((TextView) findViewById(R.id.message_name)).setText(msg.getNickname());
            ((TextView) findViewById(R.id.message_content)).setText(msg.getContent());
            TextView timeText = (TextView) findViewById(R.id.message_time);
            try {
                // createtime is parsed as a millisecond-style long for formatting; Example: a
                // value that does not parse, such as abc, is shown as it is and the exception is
                // logged.
                timeText.setText(CommonUtils.formatDateTime(Long.parseLong(msg.getCreatetime())));
            } catch (NumberFormatException e) {
                timeText.setText(msg.getCreatetime());
                LogUtil.t(e);
            }
            Glide.with(this).load(msg.getThumb() + "").into((ImageView) findViewById(R.id.message_thumb));
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // msg is final so the listener can read it; the post is opened by its record
                    // id.
                    DynamicDetailActivity.launch(DynamicNewMessageActivity.this, msg.getRecord_id(), 0);
                }
            });
        }

        // Runs in both branches, so every visit resets the stored unread count before notifying
        // the listeners of the broadcast.
        SharedData.count = 0;
        MainActivity.sendUnreadDynamicBroadcast(context, 0);
    }
}
