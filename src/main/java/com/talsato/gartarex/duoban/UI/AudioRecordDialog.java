/*
 * Records a voice clip while a button is held, writes it to a WAV file in the cache's voice
 * directory, then switches to a panel to play, redo or accept the clip. Pressing hold_record opens
 * a WavWriter and starts an AudioRecorder, which streams buffers into onAudioData. Releasing the
 * button, or reaching the sixteenth tick of recordHandler, stops recording. If saveOnStop is still
 * set, the MediaPlayer is then loaded with the file. recordHandler and playbackHandler each repost
 * message 1 about once a second to refresh the time label. The views, recorder, writer and player
 * are all created in onCreate, so the recording and playback methods need the dialog to have been
 * shown first.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.CacheManager;
import com.talsato.gartarex.duoban.wav.AudioRecorder;
import com.talsato.gartarex.duoban.wav.WavWriter;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AudioRecordDialog extends Dialog implements AudioRecorder.RecorderCallback {

    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.hold_record)
    AppCompatButton holdRecord;
    @BindView(R.id.record_layout)
    RelativeLayout recordLayout;
    @BindView(R.id.play_start)
    AppCompatImageButton playStart;
    @BindView(R.id.reset_record)
    AppCompatButton resetRecord;
    @BindView(R.id.finish_record)
    AppCompatButton finishRecord;
    @BindView(R.id.play_layout)
    RelativeLayout playLayout;
    @BindView(R.id.time_text)
    TextView timeText;
    private WavWriter wavWriter;
    private AudioRecorder recorder;
    /**
     * Path of the clip to play and to report to the callback. It is set by preparePlayback or
     * setRecordPath and stays null until then.
     */
    String recordPath = null;
    MediaPlayer player;
    /**
     * Cleared by onError so that stopping only closes the file without switching to playback; each
     * successful start sets it back.
     */
    boolean saveOnStop = true;
    private CacheManager storageHelper;
    RecordCallback callback;
    /**
     * Whole seconds elapsed. recordHandler increments it, and returning to the record panel resets
     * it.
     */
    int recordSeconds = 0;

    public AudioRecordDialog(Context context) {
        super(context, R.style.AudioDialog);
    }

    /**
     * time is in milliseconds and formatted in UTC as a duration; for example, 75000 becomes
     * 01:15.
     */
    private void showTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // the value is a duration, so format it without the local time zone offset
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeText.setText(simpleDateFormat.format(time));
    }

    private void showPlayLayout(boolean b) {
        if (b) {
            recordLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            // Returning to the record panel resets the clock to 00:00 and stops any playback.
            recordSeconds = 0;
            showTime(recordSeconds * 1000);
            player.stop();
        }
    }

    private void initStorageHelper() {
        storageHelper = new CacheManager(getContext());
    }

    public void startRecording() {
        try {
            // If opening the file throws IOException, the recorder is never started and the error
            // is only logged.
            String recordName = com.gartarex.ksbk.baseprojectlib.util.NameUtil.newName() + ".wav";
            String path = storageHelper.getVoiceDir().getPath() + File.separator + recordName;
            wavWriter.open(path, 8000, 16, 1);
            recorder.setCallback(this);
            recorder.start();
            saveOnStop = true;
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String static_msg) {
        saveOnStop = false;
        stopRecording();
        if (callback != null) {
            callback.onRecordSaved("请在应用信息->权限中获取录音权限");
            callback.onRecordError(null);
        }
    }

    @Override
    public void onAudioData(byte[] buffer) {
        // Each buffer from the recorder is appended whole to the open WAV file.
        wavWriter.write(buffer, 0, buffer.length);
    }

    public void stopRecording() {
        recorder.stop();
        try {
            // The result of close is only logged; the file path is read from the writer
            // afterwards.
            LogUtil.d("endRecord" + wavWriter.close());
            recorder.setCallback(null);
            // The playback panel appears only when the recording ended without an error.
            if (saveOnStop) {
                preparePlayback(wavWriter.getFilePath());
                showPlayLayout(true);
            }
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    public void preparePlayback(String recordPath) {
        this.recordPath = recordPath;
        try {
            // The play button stays detached until the prepared callback sees a positive duration.
            playStart.setOnClickListener(null);
            player.reset();
            File file = new File(recordPath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                // setDataSource takes the descriptor, so the stream can be closed in the finally
                // block right after this call.
                player.setDataSource(inputStream.getFD());
            } finally {
                inputStream.close();
            }
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The duration in milliseconds is sent to the callback and, when positive,
                    // shown as the clip length.
                    int duration = player.getDuration();
                    if (callback != null) {
                        callback.onDurationReady(duration);
                    }
                    if (duration > 0) {
                        showTime(duration);
                        playStart.setOnClickListener(playClickListener);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After playback ends, the label goes back from the last position to the
                    // clip's total length.
                    int duration = player.getDuration();
                    LogUtil.d("onCompletion" + duration);
                    if (duration > 0) {
                        showTime(duration);
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.t(e);
        }
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    @OnClick({R.id.cancel, R.id.reset_record, R.id.finish_record})
    public void onClick(View view) {
        // Cancel and finish both report recordPath and then dismiss. Reset only returns to the
        // record panel and leaves the dialog open.
        switch (view.getId()) {
            case R.id.cancel:
                if (callback != null) {
                    callback.onRecordError(recordPath);
                }
                break;
            case R.id.reset_record:
                showPlayLayout(false);
                return;
            case R.id.finish_record:
                if (callback != null) {
                    callback.onRecordError(recordPath);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_record_dialog);
        ButterKnife.bind(this);
        // Taps outside cannot close the dialog, so it closes only through its buttons.
        this.setCanceledOnTouchOutside(false);
        initStorageHelper();
        recorder = new AudioRecorder();
        wavWriter = new WavWriter();
        player = new MediaPlayer();

        // If setRecordPath was called before the first show, the dialog opens on the playback
        // panel and onShow loads that file.
        showPlayLayout(recordPath != null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (recordPath != null) {
                    preparePlayback(recordPath);
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog stops any playback that is still running.
                player.stop();
            }
        });
        holdRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts recording and the clock; up stops both. Returning true consumes the
                // touch, so the button gets no ordinary click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("startRecord");
                        startRecording();
                        recordSeconds = 0;
                        showTime(recordSeconds * 1000);
                        holdRecord.setText("");
                        // The first tick is scheduled 1005 ms out; each later tick is 1000 ms
                        // after the previous one.
                        recordHandler.sendEmptyMessageDelayed(1, 1005);
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("endRecord");
                        stopRecording();
                        holdRecord.setText(R.string.hold_down_record);
                        recordHandler.removeMessages(1);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Each message 1 adds one second. On the sixteenth tick it stops recording exactly as a
     * release would and stops rescheduling, so the label reads 00:16.
     */
    Handler recordHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recordSeconds++;
                    LogUtil.d("recordLength" + recordSeconds);
                    showTime(recordSeconds * 1000);
                    // recording stops by itself after 16 seconds
                    if (recordSeconds >= 16) {
                        LogUtil.d("endRecord");
                        stopRecording();
                        holdRecord.setText(R.string.hold_down_record);
                        recordHandler.removeMessages(1);
                    } else {
                        recordHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * While the player is playing, this refreshes the label from the current position and reposts
     * itself every second. Once playback stops, the loop ends.
     */
    Handler playbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (player.isPlaying()) {
                showTime(player.getCurrentPosition());
                LogUtil.d("handleMessage" + player.getCurrentPosition());
                playbackHandler.sendEmptyMessageDelayed(1, 1000);
            }
            return true;
        }
    });

    View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps during playback are ignored, so they cannot restart the clip or queue extra
            // handler messages.
            if (!player.isPlaying()) {
                player.start();
                playbackHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * onRecordError receives recordPath on cancel or finish, and null after a recorder error.
     * onDurationReady receives milliseconds from the prepared callback. onRecordSaved receives a
     * message string only on error.
     */
    public interface RecordCallback {
        void onRecordError(String path);

        void onDurationReady(int duration);

        void onRecordSaved(String recordPath);
    }
}
