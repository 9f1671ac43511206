/*
 * Shows a dialog announcing a membership upgrade. onCreate inflates the layout, binds the view
 * fields and then fills them once from the message field, so message must be set before the dialog
 * is first shown. When message is null, only the title is set and the button gets no click
 * handler.
 */
package com.talsato.gartarex.duoban.UI.ChatRoom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.MyFragment.VipActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.UpdateMessage;

public class UpdateDialog extends Dialog {

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.head_image)
    ShapeImageView headImage;

    @BindView(R.id.vip_current)
    TextView vipCurrent;

    @BindView(R.id.vip_nick)
    TextView vipNick;

    @BindView(R.id.check_detail)
    Button checkDetail;

    /**
     * Read only once, inside populateViews during onCreate, so later changes are not shown.
     */
    UpdateMessage message;

    protected UpdateDialog(Context context) {
        super(context);
    }

    private void populateViews() {
        titleTv.setText("您的会员升级了");
        // Returning here leaves the avatar, level, nickname and button untouched for a null
        // message.
        if (message == null) return;
        Glide.with(getContext())
                .load(StringUtils.normalizeUrl(message.getAvatar()))
                .into(headImage);
        // The level is shown with a fixed prefix; for example, level 3 displays "NO3".
        vipCurrent.setText("NO" + message.getLevel());
        vipNick.setText(message.getNickname());
        checkDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(
                        new Intent(getContext(), VipActivity.class));
                // The dialog closes after the VIP screen is launched, so it does not stay on top
                // when the user returns.
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Binding must come before populateViews, because the view fields are null until it runs.
        ButterKnife.bind(this,this);
        populateViews();
    }
}
