/*
 * Checks that the room's music and voice-changer dialogs drive the voice engine, reading the
 * engine's fields back by reflection through Rooms.voice. Local songs come from a content provider
 * registered for the "media" authority. Its query returns one row while the static song field is
 * set and none once it is cleared. songOnDevice writes the file, registers the provider and sets
 * that field, so it must run before the dialog's refresh. menu taps the music button, then the
 * named row of the newest popup, and returns the newest dialog.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.synoza.pipi91.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.AppHost;
import standin.MediaStoreProvider;

/** Music and voice changer: a local audio file plays as the room's mixing and pauses; the volumes and the voice changer reach the voice engine. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void localMusicMixesIntoTheRoomAndTheVoiceChanges() throws Exception {
        Rooms.ownerInRoom(host);

        // Opened before any song exists, so the dialog shows its empty-list text.
        Dialog music = menu("音乐");
        assertTrue(Rooms.find(music.getWindow().getDecorView(), "没有找到本地音乐") != null);

        File song = songOnDevice();
        // Refresh re-queries the media store now that the song is present; without it the list
        // stays empty.
        music.findViewById(R.id.img_refresh).performClick();
        host.settle();
        RecyclerView list = music.findViewById(R.id.recycler_view);
        Rooms.row(list, "晚风").performClick();
        host.settle();
        // Choosing the row hands the file's path to the engine as its mixing source.
        assertEquals(song.getPath(), Rooms.voice("mixingPath"));
        // 710 is the state the engine holds once the row is chosen; the play-status tap below
        // changes it to 711.
        assertEquals(710, Rooms.voice("mixingState"));
        music.findViewById(R.id.img_play_status).performClick();
        host.settle();
        assertEquals(711, Rooms.voice("mixingState"));
        music.dismiss();

        Dialog changer = menu("变声");
        Rooms.row((RecyclerView) changer.findViewById(R.id.recycler_view), "大叔").performClick();
        // The row 大叔 sets the engine's changer value to 1.
        assertEquals(1, Rooms.voice("voiceChanger"));
        ((SeekBar) changer.findViewById(R.id.seek_bar_music)).setProgress(40);
        // The seek bar's progress is passed through unchanged: 40 in, 40 out as the mixing volume.
        assertEquals(40, Rooms.voice("mixingVolume"));
        changer.findViewById(R.id.img_erfan).performClick();
        host.settle();   // ButterKnife re-enables clicks (a static flag) on the main looper after a tap
        assertEquals(true, Rooms.voice("inEarMonitoring"));
    }

    @Test
    public void aSongEndingAfterTheListWasRefreshedEmptyCrashesNothing() throws Exception {
        Rooms.ownerInRoom(host);
        Dialog music = menu("音乐");
        File song = songOnDevice();
        // Gives the file a 1000 ms duration in the metadata retriever, so playback can reach its
        // end when the looper is advanced.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        music.findViewById(R.id.img_refresh).performClick();
        host.settle();
        Rooms.row((RecyclerView) music.findViewById(R.id.recycler_view), "晚风").performClick();
        host.settle();
        assertEquals(710, Rooms.voice("mixingState"));

        // With the field cleared the provider returns no rows, so the next refresh empties the
        // list while the song still plays.
        MediaStoreOfThisDevice.song = null;                 // the song is gone from the device
        music.findViewById(R.id.img_refresh).performClick();
        host.settle();
        // Running the main looper past the 1000 ms duration makes the song's end arrive after the
        // list was emptied; the test needs this to throw nothing and the state to become 713.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);    // the song plays to its end
        assertEquals(713, Rooms.voice("mixingState"));
    }

    /** The device's media store now holds one song. */
    private static File songOnDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's files directory gives a real path that can be handed to the engine.
        File song = new File(app.getFilesDir(), "晚风.wav");
        try (FileOutputStream out = new FileOutputStream(song)) {
            // A few header bytes, so the file is not empty.
            out.write(new byte[]{'R', 'I', 'F', 'F', 36, 0, 0, 0, 'W', 'A', 'V', 'E'});
        }
        // Registers the provider under "media", the MediaStore authority, so the app's media
        // queries reach it.
        Robolectric.buildContentProvider(MediaStoreOfThisDevice.class).create("media");
        MediaStoreOfThisDevice.song = song;
        return song;
    }

    /** The device's media store, holding the song once it is on the device. */
    public static class MediaStoreOfThisDevice extends MediaStoreProvider {
        /**
         * Static because Robolectric builds the provider instance, so the test can reach its state
         * only through the class.
         */
        static File song;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA});
            // With no song the cursor is empty rather than null, so the app sees an empty list.
            if (song != null) {
                songs.addRow(new Object[]{"晚风", song.getPath()});
            }
            return songs;
        }
    }

    /** The room's music button, then the pop menu's item. */
    private Dialog menu(String item) {
        // Fully qualified because this file imports the R of another package.
        host.click(com.talsato.gartarex.duoban.R.id.chatroom_music);
        // The latest popup is the one the music button just opened; the dialog its item opens
        // becomes the latest dialog that is returned.
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Rooms.tap(host, pop.getContentView(), item);
        return ShadowDialog.getLatestDialog();
    }
}
