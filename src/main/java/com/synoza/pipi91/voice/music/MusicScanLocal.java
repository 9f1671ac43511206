/*
 * Reads the device media store for audio rows flagged as music and turns each one whose file is
 * still present into a MusicBean. One shared instance holds an application-level context.
 * getAllMusic runs a fresh query on every call, so the result reflects the store at that moment.
 */
package com.synoza.pipi91.voice.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描本机媒体库中的音乐文件。
 */
public class MusicScanLocal {

    private static MusicScanLocal instance;

    private final Context context;

    private MusicScanLocal(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity; the fallback covers a context that returns null for it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two first callers cannot create two instances; after the first call the
     * context argument is ignored.
     */
    public static synchronized MusicScanLocal getInstance(Context context) {
        if (instance == null) {
            instance = new MusicScanLocal(context);
        }
        return instance;
    }

    /**
     * 媒体库中标为音乐、文件仍存在的条目，按标题排序。
     */
    public List<MusicBean> getAllMusic() {
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                    MediaStore.Audio.Media.TITLE + " ASC");
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String title = cursor.getString(0);
                String path = cursor.getString(1);
                // Rows with an empty path or a file no longer on disk are skipped, so stale
                // media-store entries never reach the list.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                if (TextUtils.isEmpty(title)) {
                    // Example: an empty title with path /sdcard/Music/a.mp3 is listed as a.mp3.
                    title = new File(path).getName();
                }
                list.add(new MusicBean(title, path));
            }
        } catch (SecurityException e) {
            // 没有读取存储的权限时返回空列表
        } finally {
            // Closed in finally, so the cursor is released on the early return, on normal exit and
            // after an exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
