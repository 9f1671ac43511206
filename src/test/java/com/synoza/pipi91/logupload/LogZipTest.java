/*
 * Tests that five taps on text_title make the app zip its log folders on external storage. The
 * first test writes one file into each of two folders, taps, checks the toast, and polls for a zip
 * named with the user's ID and today's date. It then reads both entries back by bare file name.
 * The second test taps with no log files and checks the UploadLogFile log tag and that no
 * Log_Android_ file was made. The zip is written off the main thread, so both tests call
 * host.settle() repeatedly before checking.
 */
package com.synoza.pipi91.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipFile;

import standin.AppHost;
import standin.AppUser;

/** Five quick taps on the home title zip the app's log folders on external storage. */
@RunWith(RobolectricTestRunner.class)
public class LogZipTest {
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Robolectric's external storage root, where the log folders are written and where the zip is
     * looked for.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Test
    public void fiveQuickTapsOnTheTitleZipTheLogFolders() throws Exception {
        AppUser.register(host, "13600000001", "abc12345", "小录");
        assertTrue(host.top() instanceof MainActivity);
        // One file goes into each of two folders; the archive must hold both under their file
        // names alone, without the folder path.
        write(new File(storage, "synoza/logger/log_2026-12-17.csv"), "2026-12-17 10:00:00.000,INFO,synoza,进入房间");
        write(new File(storage, "synoza/log/crash_1.log"), "java.lang.IllegalStateException");

        tapTitleFiveTimes();
        assertEquals("正在上传日志文件请稍等", ShadowToast.getTextOfLatestToast());

        // The name joins the user's ID (10001, the only user registered here) and today's date as
        // yyyy-MM-dd.
        File zip = new File(storage, "Log_Android_10001_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip");
        try (ZipFile archive = awaitZip(zip)) {
            assertEquals(2, archive.size());
            assertEquals("2026-12-17 10:00:00.000,INFO,synoza,进入房间", read(archive, "log_2026-12-17.csv"));
            assertEquals("java.lang.IllegalStateException", read(archive, "crash_1.log"));
        }
    }

    @Test
    public void withNoLogFilesNothingIsZippedAndTheLogSaysSo() throws Exception {
        AppUser.register(host, "13600000002", "abc12345", "小空");
        tapTitleFiveTimes();
        // Three settles give the zip thread time to run and log before the checks.
        for (int i = 0; i < 3; i++) {
            host.settle();
        }
        assertTrue(ShadowLog.getLogsForTag("UploadLogFile").toString().contains("can't find log files"));
        // listFiles returns null when the folder can't be listed; that counts as zero zips.
        File[] zips = storage.listFiles((dir, name) -> name.startsWith("Log_Android_"));
        assertEquals(0, zips == null ? 0 : zips.length);
    }

    /** Taps without letting a second pass between them (a pause of one second starts the count again). */
    private void tapTitleFiveTimes() {
        for (int i = 0; i < 5; i++) {
            host.view(R.id.text_title).performClick();
        }
        host.settle();
    }

    /** The zip is written on a thread of its own; it is done when it opens as a whole archive. */
    private ZipFile awaitZip(File zip) {
        // Up to 20 rounds. A length of 0 means the file isn't there yet, and a ZipFile that fails
        // to open means the archive is not yet complete.
        for (int i = 0; i < 20; i++) {
            if (zip.length() > 0) {
                try {
                    return new ZipFile(zip);
                } catch (IOException notYet) {
                    // still being written
                }
            }
            host.settle();
        }
        throw new AssertionError("no zip " + zip);
    }

    private static void write(File file, String text) throws IOException {
        // The log folders may not exist on fresh storage, so they are made first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(ZipFile archive, String name) throws IOException {
        // The whole entry is read in 4096-byte chunks and decoded as UTF-8, matching how write()
        // encoded it.
        java.io.InputStream in = archive.getInputStream(archive.getEntry(name));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
