/*
 * Lists audio files found on the device and plays them into the voice room through the shared RTC
 * engine's audio mixing. The track list is scanned off the main thread and placed into the adapter
 * on the main thread, and dismissing the dialog cancels the latest scan. Playback state lives in
 * startplay, playPosition and playMode. Row taps and the status button start, pause or resume
 * playback, and the engine's mixing-finished callback calls playNext, which picks the next index
 * by playMode. The handler added to the engine stays registered until release is called.
 */
package com.synoza.pipi91.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsato.gartarex.duoban.agora.RtcEngineHolder;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.BaseDialog;
import com.synoza.pipi91.voice.music.MusicBean;
import com.synoza.pipi91.voice.music.MusicScanLocal;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicDialog extends BaseDialog implements View.OnClickListener {
    private static final int PLAY_ING = 710;
    private static final int PLAY_PAUSE = 711;
    private static final int PLAY_STOP = 713;
    private ImageView img_refresh;
    BaseQuickAdapter<MusicBean, BaseViewHolder> mAdapter;
    private RecyclerView recycler_view;
    private TextView tv_play_name;
    private ImageView img_play_order;
    private ImageView img_play_status;
    private boolean startplay = false;//判断是否开始播放 初始化为false
    /*定义时间播放模式{0：列表播放 1：单曲 2：随机}*/
    private int playMode = 0;
    /*记录当前播放的位置*/
    private int playPosition = -1;
    /**
     * Overwritten with whatever state the engine reports in onAudioMixingStateChanged, so it holds
     * the engine's state codes, not only the constants above.
     */
    private int playStatus = PLAY_STOP;


    public MusicDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_choose_voice_view);
        initView();
        loadMusicData();
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        img_refresh = findViewById(R.id.img_refresh);
        tv_play_name = findViewById(R.id.tv_play_name);
        img_play_order = findViewById(R.id.img_play_order);
        img_play_status = findViewById(R.id.img_play_status);
        img_refresh.setOnClickListener(this);
        img_play_order.setOnClickListener(this);
        img_play_status.setOnClickListener(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows show only the name; clicks are handled by the listener set below, not in convert.
        recycler_view.setAdapter(mAdapter = new BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.list_item_music_view, new ArrayList<MusicBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, MusicBean item) {
                helper.setText(R.id.tv_music_name, item.getMusicName());
            }
        });
        // Shown while the list is empty, which includes the time before the first scan delivers.
        mAdapter.setEmptyView(View.inflate(mContext, R.layout.view_music_empty, null));
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row always starts that track from the beginning and marks the state as
                // playing, whatever was playing or paused before.
                MusicBean musicBean = (MusicBean) adapter.getItem(position);
                tv_play_name.setText(musicBean.getMusicName());
                startplay = true;
                playPosition = position;
                img_play_status.setBackgroundResource(R.drawable.room_music_pause);
                play(playPosition);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels the most recent scan so its result is not delivered after dismissal. A
                // refresh overwrites disposable, so it holds only the latest scan.
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
        // When a track ends, the next one is chosen according to playMode. The engine calls back
        // on its own thread, so the next track is started on the main thread.
        mixingEngine = RtcEngineHolder.instance.getEngine();
        mixingEngine.addHandler(mixingHandler = new IRtcEngineEventHandler() {
            @Override
            public void onAudioMixingFinished() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        playNext();
                    }
                });
            }

            @Override
            public void onAudioMixingStateChanged(int state, int errorCode) {
                playStatus = state;
            }
        });
    }

    private RtcEngine mixingEngine;
    private IRtcEngineEventHandler mixingHandler;

    /**
     * The room screen calls this when it goes away, so the engine no longer reaches this dialog.
     */
    public void release() {
        mixingEngine.removeHandler(mixingHandler);
    }

    Disposable disposable;

    private void loadMusicData() {
        // Emits one list from MusicScanLocal and completes. subscribeOn runs the scan on the io
        // scheduler, and observeOn delivers the list to the main thread, where the adapter may be
        // touched.
        disposable = Observable.create(new ObservableOnSubscribe<List<MusicBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MusicBean>> e) throws Exception {
                e.onNext(MusicScanLocal.getInstance(mContext).getAllMusic());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MusicBean>>() {
                    @Override
                    public void accept(List<MusicBean> list) throws Exception {
                        // Replaces rather than appends, so a refresh never duplicates tracks.
                        // playPosition is left as it is and may now point at a different track.
                        mAdapter.replaceData(list);
                    }
                });
    }

    private void play(int position) {
        // Negative positions and positions past the end are ignored without notice; with 3 tracks,
        // only 0 to 2 start playback.
        if (position >= 0) {
            if (position > mAdapter.getData().size() - 1) {
                return;
            }
            MusicBean musicBean = mAdapter.getItem(position);
            tv_play_name.setText(musicBean.getMusicName());
            // The arguments follow Agora's startAudioMixing(file, loopback, replace, cycle): the
            // room hears the music mixed with the microphone, and it plays once, so the finished
            // callback fires at its end.
            RtcEngineHolder.instance.getEngine().startAudioMixing(musicBean.getMusicUrl(), false, false, 1);
        }
    }


    private void updateOrder() {
        // Cycles 0, 1, 2 and back to 0: from 2 the increment gives 3, and the remainder resets it
        // to 0.
        playMode++;
        playMode %= 3;
        if (playMode == 0) {
            img_play_order.setBackgroundResource(R.drawable.room_music_order);
        } else if (playMode == 1) {
            img_play_order.setBackgroundResource(R.drawable.room_music_circleone);
        } else if (playMode == 2) {
            img_play_order.setBackgroundResource(R.drawable.room_music_random);
        }
    }

    @Override //onclick点击事件{1.播放模式 2.播放状态 3.刷新}
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play_order:
                updateOrder();
                break;
            case R.id.img_play_status:
                // With no tracks the button does nothing, so playPosition stays -1.
                if (mAdapter.getData().size() <= 0) {
                    return;
                }
                // Only the very first press takes this branch. After a row tap or a first start,
                // startplay or playPosition has changed, and later presses only pause or resume
                // the current mix.
                if (playPosition == -1 && startplay == false) {//没开始播放
                    playPosition = 0;
                    startplay = true;//改为暂停
                    img_play_status.setBackgroundResource(R.drawable.room_music_pause);
                    play(playPosition);
                } else {//第二次点击 可能是播放或者暂停 如果是播放而且就暂停
                    if (startplay == true) {//当前为播放——》暂停
                        startplay = false;
                        img_play_status.setBackgroundResource(R.drawable.room_music_play);
                        RtcEngineHolder.instance.getEngine().pauseAudioMixing();
                    } else {//当前为暂停-->播放
                        startplay = true;
                        img_play_status.setBackgroundResource(R.drawable.room_music_pause);
                        RtcEngineHolder.instance.getEngine().resumeAudioMixing();
                    }
                }

                break;
            case R.id.img_refresh:
                loadMusicData();
                break;
            default:
                break;
        }
    }

    //按播放模式播放下一首
    public void playNext() {
        // A refresh may have left the list empty.
        if (mAdapter.getData().isEmpty()) {
            return;
        }
        if (playMode == 0) {//列表
            // Wraps to the start: with 5 tracks, position 4 gives 5 % 5 = 0, and the initial -1
            // gives 0.
            playPosition = (++playPosition) % mAdapter.getData().size();
        } else if (playMode == 1) {//单曲
            /*播放上一次的*/
        } else if (playMode == 2) {//随机
            // Picks an index from 0 to size - 1, which may be the current track again.
            playPosition = new Random().nextInt(mAdapter.getData().size());
        } else {
            return;
        }
        // play does not touch startplay or the status icon, so they keep whatever the last tap
        // set.
        play(playPosition);
    }
}
