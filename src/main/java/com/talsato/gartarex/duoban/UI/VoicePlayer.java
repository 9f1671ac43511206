/*
 * Plays a local audio file inside a text view that shows its length as mm:ss, with an animated
 * icon on the left. setUri prepares a MediaPlayer synchronously from the file path. A tap then
 * either starts playback or stops and rewinds it, and while playing a handler message refreshes
 * the shown position once a second. The completion listener resets the icon to its first frame and
 * shows the full length again.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VoicePlayer extends AppCompatTextView {
    Context context;
    MediaPlayer mediaPlayer;
    Uri uri;
    AnimationDrawable animation;
    /**
     * Each tick shows the current position and posts itself again one second later. Once playback
     * has paused or finished, the chain stops.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mediaPlayer.isPlaying()) {
                VoicePlayer.this.setTime(mediaPlayer.getCurrentPosition());
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            return false;
        }
    });
    /**
     * Only attached after setUri, so mediaPlayer exists here. The first tick is posted after 100
     * ms. Pausing and then seeking to 0 makes a second tap act as stop and rewind.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                handler.sendEmptyMessageDelayed(1, 100);
                animation.start();
            } else {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                animation.stop();
                animation.selectDrawable(0);
            }
        }
    };

    public VoicePlayer(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public VoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    private void setup() {
        setGravity(Gravity.CENTER);
        setText("--:--");
        setTextColor(getResources().getColor(R.color.colorPrimary));
        // The animation is the left compound drawable; the click and completion handlers start it,
        // stop it and reset it to frame 0.
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_playing_animation);
        setCompoundDrawablesWithIntrinsicBounds(animation,null,null,null);
    }

    /**
     * Formats milliseconds in UTC so no local offset is added: 75000 ms gives 01:15. Only minutes
     * within the hour are shown, so 3725000 ms gives 02:05.
     */
    private void setTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        setText(format.format(time));
    }

    public void setUri(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            LogUtil.d("setUri" + uri.toString());
            // Clicks stay off until the prepared callback finds a positive duration, so a file
            // without a length never becomes playable.
            setOnClickListener(null);
            this.uri = uri;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() returns a reused player to the idle state so that a new data source can be
            // set.
            mediaPlayer.reset();
            // Only the path part of the uri is used, so the uri must point to a local file.
            File file = new File(uri.getPath());
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                mediaPlayer.setDataSource(fileInputStream.getFD());
            } finally {
                // The stream can be closed once setDataSource has returned, because MediaPlayer
                // keeps its own reference to the descriptor.
                fileInputStream.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    final int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        setTime(duration);
                        setOnClickListener(clickListener);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animation.stop();
                    animation.selectDrawable(0);
                    final int duration = mediaPlayer.getDuration();
                    if (duration > 0) {
                        setTime(duration);
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from opening or preparing is only logged. The view then stays
            // unclickable and keeps its previous text.
            LogUtil.t(e);
        }
    }

}
