/*
 * Plays a seat emoji as a frame animation on an ImageView, then swaps in a result image. play
 * looks the emoji up by id, builds or reuses a cached AnimationDrawable, drops pending messages
 * for that view and starts the frames; it then posts a message due when every frame has run. The
 * handler shows the result thumb, passes the updated animation to ChatRoomManager and posts a
 * clear one second later, or clears at once when the result is negative. Messages carry the view
 * as obj, which is what cancelPending matches on.
 */
package com.talsato.gartarex.duoban.ChattingRoom.animation;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.database.EmojiDatabase;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoomSeatAnimation;
import com.talsato.gartarex.duoban.javaBean.ChatRoom.EmojiSeatBean;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 动态表情逐帧播放控制器
 */
public class EmojiAnimationPlayer {
    private AssetManager assetManager;
    /**
     * Holds built animations by emoji id, so repeat plays of one emoji skip reloading frames from
     * assets.
     */
    private WeakHashMap<String, AnimationDrawable> frameCache;
    private EmojiDatabase emojiRepository;

    private static final int MessageAnimated = 1;
    private static final int MessageClear = 2;

    private Context context;

    public EmojiAnimationPlayer(Context context) {
        this.context = context;
        try {
            emojiRepository = new EmojiDatabase(context);
        } catch (IOException e) {
            LogUtil.t(e);
        }
        frameCache = new WeakHashMap<>();
        assetManager = context.getAssets();
    }

    /**
     * Created while the player is constructed, so the handler uses that thread's Looper, and the
     * constructing thread must have one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MessageAnimated:
                    ImageView view = (ImageView) msg.obj;

                    Bundle bundle = msg.getData();
                    ChatRoomSeatAnimation animation = bundle.getParcelable("data");

                    // Example: a result of 3 shows the bean's result thumb for 3 and clears it
                    // after 1000 ms; a result of -1 clears the view at once with nothing
                    // forwarded. An unknown emoji id still schedules the clear.
                    if (animation.getResult() >= 0) {
                        EmojiSeatBean bean= findEmojiSeat(animation.getEmoji_id());
                        if (bean != null) {
                            Drawable drawable = loadDrawable(bean.getResultThumb(animation.getResult()));
                            view.setImageDrawable(drawable);

                            animation.setResultDrawable(drawable);
                            forwardAnimation(animation);
                        }
                        scheduleClear(view);
                    } else {
                        view.setImageDrawable(null);
                    }
                    break;
                case MessageClear:
                    view = (ImageView) msg.obj;
                    view.setImageDrawable(null);
                    break;
            }

            return false;
        }
    });

    private AnimationDrawable buildAnimation(String emoji_id, EmojiSeatBean bean) {
        // A cache hit returns the same AnimationDrawable instance to every view that plays this
        // emoji.
        AnimationDrawable animation = frameCache.get(emoji_id);
        if (animation == null) {
            if (bean != null) {
                // 初始化逐帧动画
                animation = new AnimationDrawable();

                List<String> list = bean.getAnimationThumb(context);
                // The thumb list is appended animate_count times: 3 thumbs with animate_count 2
                // and frame_time 100 give 6 frames of 100 ms each. Thumbs that fail to load are
                // skipped rather than added as empty frames.
                for (int i = 0; i < bean.getAnimate_count(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        Drawable drawable = loadDrawable(list.get(j));
                        if (drawable != null) {
                            animation.addFrame(drawable, bean.getFrame_time());
                        }
                    }
                }
            }
            // Stored even when bean was null, so an unknown id caches an animation with no frames.
            frameCache.put(emoji_id, animation);
        }
        return animation;
    }

    private Drawable loadDrawable(String path) {
        Drawable drawable = null;
        try {
            // try-with-resources closes the asset stream; an IOException is logged and null is
            // returned, which callers either set on the view or skip as a frame.
            try (InputStream stream = assetManager.open(path)) {
                drawable = Drawable.createFromStream(stream, null);
            }
        } catch (IOException e) {
            LogUtil.t(e);
        }
        return drawable;
    }

    private void scheduleClear(ImageView imageView) {
        Message message = new Message();
        message.what = MessageClear;
        message.obj = imageView;
        handler.sendMessageDelayed(message, 1000);
    }

    private void scheduleFrames(ImageView view, ChatRoomSeatAnimation animation, long delayMls) {
        Message message = new Message();
        message.what = MessageAnimated;
        message.obj = view;

        Bundle data = new Bundle();
        data.putParcelable("data", animation);
        message.setData(data);

        handler.sendMessageDelayed(message, delayMls);
    }

    /**
     * 动画播放中/播放完结果到动画信息
     */
    private void forwardAnimation(ChatRoomSeatAnimation animation) {
        ChatRoomManager.getInstance().onSeatAnimationResult(animation);
    }

    private EmojiSeatBean findEmojiSeat(String emoji_id) {
        List<EmojiSeatBean> seats = emojiRepository.getEmojiSeats();
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).getEmoji_id().equals(emoji_id)) {
                return seats.get(i);
            }
        }
        return null;
    }

    private void cancelPending(ImageView imageView) {
        handler.removeMessages(MessageAnimated, imageView);
        handler.removeMessages(MessageClear, imageView);
    }

    public void play(ImageView imageView, ChatRoomSeatAnimation animation) {
        EmojiSeatBean bean = findEmojiSeat(animation.getEmoji_id());
        AnimationDrawable drawable = buildAnimation(animation.getEmoji_id(), bean);

        // Removing earlier messages for this view keeps an older play's result or clear from
        // landing on top of the new animation.
        cancelPending(imageView);

        imageView.setImageDrawable(drawable);
        drawable.start();

        // The delay equals the full run, frame_time times frame count: 100 ms × 6 frames gives 600
        // ms before the result message.
        scheduleFrames(imageView, animation, bean.getFrame_time() * drawable.getNumberOfFrames());
    }
}
