/*
 * Settings screen for push notifications, with a master switch and switches for sound and
 * vibration. Every switch change goes to one shared listener, which saves the new state in
 * LocalCache and then applies it. The master switch stops or resumes JPush and hides or shows the
 * two sub-rows. The sound and vibration switches rebuild JPush's default notification builder from
 * the new value plus the other stored one. onCreate binds the views before initFloatWindow, which
 * reads the stored values and sets the switches.
 */
package com.talsato.gartarex.duoban.MsgFragment;

import android.app.Notification;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class MsgSetActivity extends ModelToolbarActivity {
    @BindView(R.id.new_message)
    SwitchCompat newMessage;
    @BindView(R.id.voice)
    SwitchCompat voice;
    @BindView(R.id.voice_layout)
    RelativeLayout voiceLayout;
    @BindView(R.id.shake)
    SwitchCompat shake;
    @BindView(R.id.shake_layout)
    RelativeLayout shakeLayout;
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.equals(newMessage)) {
                LocalCache.getInstance(context).put("set_push", isChecked);
                if (isChecked) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    shakeLayout.setVisibility(View.VISIBLE);
                    JPushInterface.resumePush(context);
                } else {
                    voiceLayout.setVisibility(View.GONE);
                    shakeLayout.setVisibility(View.GONE);
                    JPushInterface.stopPush(context);
                }

            }
            else if (buttonView.equals(voice)) {
                LocalCache.getInstance(context).put("push_voice", isChecked);
                updateVoicePush(isChecked);
            } else if (buttonView.equals(shake)) {
                LocalCache.getInstance(context).put("push_shake", isChecked);
                updateShakePush(isChecked);
            }
        }
    };
    private void initFloatWindow() {
        // Each stored flag defaults to true, so on first run notifications, sound and vibration
        // all start enabled.
        boolean get_push = LocalCache.getInstance(context).getPreferences().getBoolean("set_push", true);
        boolean get_shark = LocalCache.getInstance(context).getPreferences().getBoolean("push_shake", true);
        boolean get_voice = LocalCache.getInstance(context).getPreferences().getBoolean("push_voice", true);
        // The listeners are attached before setChecked, so any switch whose stored value differs
        // from its layout state fires the handler, which saves the value again and reapplies it.
        newMessage.setOnCheckedChangeListener(checkedChangeListener);
        voice.setOnCheckedChangeListener(checkedChangeListener);
        shake.setOnCheckedChangeListener(checkedChangeListener);
        // The rows are hidden here as well because setChecked(false) fires no listener when the
        // master switch is already unchecked.
        if (!get_push) {
            voiceLayout.setVisibility(View.GONE);
            shakeLayout.setVisibility(View.GONE);
        }
        newMessage.setChecked(get_push);
        voice.setChecked(get_voice);
        shake.setChecked(get_shark);

    }
    //设置震动
    private void updateShakePush(boolean isChecked) {
        // Combines the new vibration state with the saved sound state, which defaults to true.
        boolean get_voice = LocalCache.getInstance(context).getPreferences().getBoolean("push_voice", true);
        boolean isOpen = isChecked;
        updateShakePush(get_voice, isOpen);
    }

    /**
     * Builds the default flags from check (sound) and isOpen (vibration), and lights are always
     * included. For example, sound on with vibration off gives DEFAULT_SOUND | DEFAULT_LIGHTS,
     * while sound off with vibration on gives DEFAULT_LIGHTS | DEFAULT_VIBRATE.
     */
    private void updateShakePush(boolean check, boolean isOpen) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        int defaultFlag = 0;
        if (check) {
            defaultFlag |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        } else {
            defaultFlag |= Notification.DEFAULT_LIGHTS;
        }
        if (isOpen)
            defaultFlag |= Notification.DEFAULT_VIBRATE;
        builder.notificationDefaults = defaultFlag;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }


    //设置声音
    private void updateVoicePush(boolean isChecked) {
        // Mirrors the vibration path: the new sound state is paired with the saved vibration
        // state, which defaults to true.
        boolean get_shake = LocalCache.getInstance(context).getPreferences().getBoolean("push_shake", true);
        boolean isOpen = isChecked;
        updateShakePush(isOpen, get_shake);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_set);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("通知设置");
        initFloatWindow();

    }
}
