/*
 * Lets the speaker tune their voice in the room through the shared RTC engine. A grid of seven
 * presets sets the local voice changer, and two seek bars set the microphone volume and the music
 * mixing volume. Two toggles switch in-ear monitoring and muting, and each keeps its on/off state
 * in its ImageView's selected flag. The music seek bar remembers its last value so that unmuting
 * can restore it.
 */
package com.synoza.pipi91.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.BaseDialog;
import com.synoza.pipi91.voice.changer.ChangerBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceChangerDialog extends BaseDialog {

    //true:耳返开  false:耳返关
    @BindView(R.id.img_erfan)
    ImageView imgErfan;
    //true:静音  false:正常播放
    @BindView(R.id.img_mute)
    ImageView imgMute;
    //人声大小
    @BindView(R.id.seek_bar_volume)
    SeekBar seekBarVolume;
    //人声音量数值
    @BindView(R.id.tv_record_volume)
    TextView tvRecordVolume;
    //音乐大小
    @BindView(R.id.seek_bar_music)
    SeekBar seekBarMusic;
    //音乐音量数值
    @BindView(R.id.tv_music_volume)
    TextView tvMusicVolume;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    BaseQuickAdapter<ChangerBean, BaseViewHolder> mAdapter;

    /**
     * The last music volume set by the seek bar. The mute toggle restores playout to this value,
     * which stays 15 until the bar is moved.
     */
    private int mAudioMixingVolume = 15;

    public VoiceChangerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_voice_changer_view);
        ButterKnife.bind(this);
        initView();
    }

    private void changeVoiceByType(int voiceType) {
        // voiceType is one of the preset codes 0 to 6 listed in initView.
        RtcEngineHolder.instance.getEngine().setLocalVoiceChanger(voiceType);
    }

    private void initView() {
        List<ChangerBean> data = new ArrayList<>();
        data.add(new ChangerBean("原声", 0));
        data.add(new ChangerBean("大叔", 1));
        data.add(new ChangerBean("童声", 2));
        data.add(new ChangerBean("萝莉", 3));
        data.add(new ChangerBean("猪八戒", 4));
        data.add(new ChangerBean("空灵", 5));
        data.add(new ChangerBean("绿巨人", 6));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ChangerBean, BaseViewHolder>(R.layout.list_item_voice_changer_view, data) {
            // The selected preset, shared by all rows; it starts at 0, so the first entry shows as
            // selected when the dialog opens.
            public int voiceType = 0;

            @Override
            protected void convert(BaseViewHolder helper, ChangerBean item) {
                helper.setText(R.id.tv_changer_name, item.title);
                // Only the row whose code equals voiceType is drawn as selected.
                helper.getView(R.id.tv_changer_name).setSelected(item.voiceType == voiceType);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voiceType = item.voiceType;
                        changeVoiceByType(voiceType);
                        // Rebinds every row so the previous choice loses its selected state.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        mAdapter.setEmptyView(View.inflate(mContext, R.layout.view_music_empty, null));
        mAdapter.setEnableLoadMore(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // The progress value goes straight to the engine. The label scales it against 400
                // with integer division, so 200 shows 50, 400 shows 100 and 3 shows 0.
                RtcEngineHolder.instance.getEngine().adjustRecordingSignalVolume(progress);
                tvRecordVolume.setText(progress * 100 / 400 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {

            }
        });
        seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // The same progress sets the mixing volume and is kept for the mute toggle.
                RtcEngineHolder.instance.getEngine().adjustAudioMixingVolume(progress);
                mAudioMixingVolume = progress;
                // Unlike the voice label, this one shows the raw progress.
                tvMusicVolume.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {

            }
        });
    }

    @OnClick({R.id.img_erfan, R.id.img_mute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_erfan:
                // Flips the selected flag first and then passes the new value, so the engine
                // always receives the state the icon now shows.
                imgErfan.setSelected(!imgErfan.isSelected());
                RtcEngineHolder.instance.getEngine().enableInEarMonitoring(imgErfan.isSelected());
                break;
            case R.id.img_mute:
                imgMute.setSelected(!imgMute.isSelected());
                // Muting sets local music playout to 0 and silences all remote users. Unmuting
                // restores the remembered music volume and unmutes them.
                RtcEngineHolder.instance.getEngine().adjustAudioMixingPlayoutVolume(imgMute.isSelected() ? 0 : mAudioMixingVolume);
                RtcEngineHolder.instance.getEngine().muteAllRemoteAudioStreams(imgMute.isSelected());
                break;
        }
    }
}
