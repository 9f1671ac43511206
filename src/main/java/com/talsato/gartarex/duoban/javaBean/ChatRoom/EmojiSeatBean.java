package com.talsato.gartarex.duoban.javaBean.ChatRoom;

import android.content.Context;

import com.talsato.gartarex.duoban.UI.ChatRoom.EmojiView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiSeatBean implements EmojiView.EmojiItem {

    private String emoji_id;
    private String name;
    private String url_thumb;
    private String key_animation;
    private int animate_count;
    private int frame_time;
    private String key_result;
    private int result_length;
    private String url_result;

    //缓存资源文件名
    List<String> animationList;

    public String getEmoji_id() {
        return emoji_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public String getKey_animation() {
        return key_animation;
    }

    public int getAnimate_count() {
        return animate_count;
    }

    public int getFrame_time() {
        return frame_time;
    }

    public String getKey_result() {
        return key_result;
    }

    public int getResult_length() {
        return result_length;
    }

    public String getUrl_result() {
        return url_result;
    }

    public void setEmoji_id(String emoji_id) {
        this.emoji_id = emoji_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public void setKey_animation(String key_animation) {
        this.key_animation = key_animation;
    }

    public void setAnimate_count(int animate_count) {
        this.animate_count = animate_count;
    }

    public void setFrame_time(int frame_time) {
        this.frame_time = frame_time;
    }

    public void setKey_result(String key_result) {
        this.key_result = key_result;
    }

    public void setResult_length(int result_length) {
        this.result_length = result_length;
    }

    public void setUrl_result(String url_result) {
        this.url_result = url_result;
    }

    @Override
    public String getEmojiContent() {
        // The emoji's name is the content the emoji view shows for this item, so two emojis with
        // the same name are indistinguishable there.
        return getName();
    }

    @Override
    public String getEmojiThumb() {
        return "file:///android_asset/emoji/" + getName() + "/" + getUrl_thumb() + ".png";
    }

    public List<String> getAnimationThumb(Context context) {
        // A null list marks the first call; after it the same list object is returned, even when
        // it is empty.
        if (animationList == null) {
            animationList = new ArrayList<>();
            try {
                // Lists only the direct entries of the emoji's folder; each entry that starts with
                // key_animation becomes one frame path relative to the assets root.
                String[] list = context.getAssets().list("emoji/" + getName());
                for (int i = 0; i < list.length; i++) {
                    if (list[i].startsWith(getKey_animation())) {
                        animationList.add("emoji/" + getName() + "/" + list[i]);
                    }
                }
            } catch (IOException e) {
                // On a read failure the list stays empty but is still cached, so later calls will
                // not retry the listing.
                e.printStackTrace();
            }
        }
        return animationList;
    }

    /**
     * Result images are numbered by i, for example key_result "r" and i 3 give
     * "emoji/dice/结果/r3.png" when name is "dice".
     */
    public String getResultThumb(int i) {
        return "emoji/" + getName() + "/结果/" + getKey_result() + i + ".png";
    }
}
