/*
 * Feeds the video picker a media store holding two videos, then checks what the picker lists and
 * what it returns. HostMediaStore is registered under the "media" authority before the app
 * launches, so the picker's queries reach it. The video query returns both rows; any other query
 * is answered as a thumbnail lookup keyed by its first selection argument. The host is made and
 * stopped by hand, not as a rule, so that the provider is in place before launch.
 */
package com.talsato.gartarex.duoban.VideoSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video;
import android.widget.ListView;

import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.VideoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.MediaStoreProvider;
import standin.AppUser;

/**
 * The video picker lists the device's videos from the media store and hands back the one chosen,
 * refusing one longer than 15 s. Nothing in the app starts it: it is started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private AppHost host;

    /** The host's media store: the device's videos and their thumbnails. */
    public static class HostMediaStore extends MediaStoreProvider {
        /**
         * Columns are id, title, path, size in bytes and duration in ms. 3145728 / 1048576 gives
         * the 3.0MB shown. 12000 ms reads 0'0'12'' and 95000 ms reads 0'1'35''.
         */
        static final Object[][] VIDEOS = {
                {1, "旅行", "/sdcard/DCIM/trip.mp4", 3145728L, 12000},
                {2, "演唱会", "/sdcard/DCIM/concert.mp4", 524288L, 95000},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only an exact match with the external video URI gets the video list; a URI with an
            // id appended falls through to the thumbnail branch.
            if (uri.equals(Video.Media.EXTERNAL_CONTENT_URI)) {
                MatrixCursor videos = new MatrixCursor(new String[]{Video.Media._ID, Video.Media.TITLE,
                        Video.Media.DATA, Video.Media.SIZE, Video.Media.DURATION});
                for (Object[] video : VIDEOS) {
                    videos.addRow(video);
                }
                return videos;
            }
            MatrixCursor thumbs = new MatrixCursor(new String[]{Video.Thumbnails.DATA, Video.Thumbnails.VIDEO_ID});
            // args must hold at least one value, or args[0] throws. For video id 1 this gives
            // /sdcard/thumbs/1.jpg.
            thumbs.addRow(new Object[]{"/sdcard/thumbs/" + args[0] + ".jpg", args[0]});
            return thumbs;
        }
    }

    @Before
    public void launch() throws Exception {
        // External storage is reported mounted before launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "media" is MediaStore's authority, so resolver calls on MediaStore URIs land on
        // HostMediaStore.
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        host = AppHost.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void theDevicesVideosAreListedAndAShortOneIsReturned() {
        AppUser.register(host, "13600000001", "abc12345", "阿伟");
        // Request code 5 makes AppHost record the top screen as the caller, so the result can be
        // handed back when the picker finishes.
        host.top().startActivityForResult(new Intent(host.top(), VideoListActivity.class), 5);
        host.settle();

        Activity picker = host.top();
        assertTrue(picker instanceof VideoListActivity);
        String shown = host.texts();
        // The message argument prints every text shown on screen if any expected text is missing.
        assertTrue(shown, shown.contains("视频选择") && shown.contains("名字:旅行") && shown.contains("大小:3.0MB")
                && shown.contains("时长:0'0'12''") && shown.contains("名字:演唱会") && shown.contains("时长:0'1'35''"));

        ListView list = host.view(R.id.videoListView);
        // Position 1 is the 95000 ms video, which is over the 15 s limit.
        list.performItemClick(list.getChildAt(1), 1, 0);
        host.settle();
        assertEquals("选择的视频时长不能大于15秒", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Choosing the 12 s video finishes the picker at once. Its result is read from the shadow
        // before a settle lets AppHost drop the picker.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        VideoEntity video = (VideoEntity) shadowOf(picker).getResultIntent().getSerializableExtra("video");
        assertEquals("/sdcard/DCIM/trip.mp4", video.getData());
        assertEquals("/sdcard/thumbs/1.jpg", video.getUri_thumb());
        assertEquals(12000, video.getDuration());
        // The last settle lets AppHost drop the finished picker and hand its result back to the
        // caller.
        host.settle();
    }
}
