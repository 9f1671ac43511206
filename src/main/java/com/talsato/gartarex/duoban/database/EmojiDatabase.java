/*
 * Loads emoji definitions from the bundled emoji/emoji.sqlite asset into EmojiSeatBean objects.
 * The constructor has the helper copy that asset into the databases directory on first use and
 * open it read-only. getEmojiSeats reads the Emoji table on its first call and caches the list,
 * and later calls return that cached list.
 */
package com.talsato.gartarex.duoban.database;

import android.content.Context;
import android.database.Cursor;

import com.talsato.gartarex.duoban.javaBean.ChatRoom.EmojiSeatBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取表情包数据
 */

public class EmojiDatabase extends DatabaseHelper {
    private List<EmojiSeatBean> emojiSeats;
    public  EmojiDatabase(Context context) throws IOException {
        super(context,"file:///android_asset/","emoji/emoji.sqlite");
    }

    public List<EmojiSeatBean> getEmojiSeats() {
        // The cached list itself is returned, so an empty table still yields an empty cached list
        // that is never queried again, and changes made by callers show up in later calls.
        if (emojiSeats != null) {
            return emojiSeats;
        }

        Cursor cursor = getDatabase().query("Emoji", null, null, null, null, null, null);

        emojiSeats = new ArrayList<>();
        // Starting before the first row, moveToNext visits every row of the Emoji table in query
        // order.
        while (cursor.moveToNext()) {
            int emoji_id = cursor.getInt(cursor.getColumnIndex("emoji_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int animate_count = cursor.getInt(cursor.getColumnIndex("animate_count"));
            int frame_time = cursor.getInt(cursor.getColumnIndex("frame_time"));
            int result_length = cursor.getInt(cursor.getColumnIndex("result_length"));
            String url_thumb = cursor.getString(cursor.getColumnIndex("url_thumb"));
            String url_result = cursor.getString(cursor.getColumnIndex("url_result"));
            String key_animation = cursor.getString(cursor.getColumnIndex("key_animation"));
            String key_result = cursor.getString(cursor.getColumnIndex("key_result"));

            EmojiSeatBean emojiSeat = new EmojiSeatBean();
            // The integer id column is stored on the bean as a String, so for example 12 becomes
            // "12".
            emojiSeat.setEmoji_id(String.valueOf(emoji_id));
            emojiSeat.setName(name);
            emojiSeat.setAnimate_count(animate_count);
            emojiSeat.setFrame_time(frame_time);
            emojiSeat.setResult_length(result_length);
            emojiSeat.setUrl_thumb(url_thumb);
            emojiSeat.setUrl_result(url_result);
            emojiSeat.setKey_animation(key_animation);
            emojiSeat.setKey_result(key_result);
            emojiSeats.add(emojiSeat);
        }
        cursor.close();
        return emojiSeats;
    }
}
