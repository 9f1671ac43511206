/*
 * Tests the update check that MainActivity runs after login. offerVersion sets what the backend's
 * update service answers, and awaitUpdateDialog polls ShadowDialog until an UpdateVersionDialog is
 * showing. texts() collects the visible text of the dialog depth-first, one line per TextView, for
 * the content checks. The tests cover a newer forced version with its go button opening the
 * download address, a newer version with fewer parts, and the same version showing no dialog.
 */
package com.synoza.pipi91.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoza.pipi91.R;
import com.synoza.pipi91.update.dialog.UpdateVersionDialog;
import com.talsato.gartarex.duoban.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.AppUser;

/** The update check MainActivity runs: the version the update server offers against the app's own (1.1.2). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialogWhoseGoOpensItsUrl() {
        // The arguments are the offered version, whether it is forced, the download address, the
        // size, and notes separated by semicolons.
        host.backend.backend.home.offerVersion("1.2.0", true, "http://download.example/app.apk", "12.5M", "语音房更流畅;修复闪退");
        AppUser.register(host, "13700000001", "abc12345", "小新");
        assertTrue(host.top() instanceof MainActivity);

        Dialog dialog = awaitUpdateDialog();
        String texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("最新版本：v1.2.0"));
        assertTrue(texts, texts.contains("最新版本大小：12.5M"));
        // The notes are shown one per line where the offer separates them with semicolons.
        assertTrue(texts, texts.contains("语音房更流畅\n修复闪退"));
        // Forced: no way past it but "go".
        assertEquals(View.GONE, dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
        // A back press leaves a forced dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.go_url).performClick();
        // Robolectric records the started intent instead of opening a browser; it must be
        // ACTION_VIEW on the download address.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://download.example/app.apk", browser.getDataString());
    }

    @Test
    public void aNewerVersionWithFewerPartsIsOffered() {
        // "1.2" against the app's 1.1.2 still counts as newer even though it has two parts, not
        // three.
        host.backend.backend.home.offerVersion("1.2", false, "http://download.example/app.apk", "12.5M", "语音房更流畅");
        AppUser.register(host, "13700000003", "abc12345", "小新");
        String texts = texts(awaitUpdateDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("最新版本：v1.2"));
    }

    @Test
    public void theSameVersionShowsNothing() {
        AppUser.register(host, "13700000002", "abc12345", "小旧");
        assertTrue(host.top() instanceof MainActivity);
        // Two settles let the check's answer arrive. The latest dialog may be null, which also
        // fails instanceof.
        host.settle();
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof UpdateVersionDialog);
    }

    /** The check runs on a thread of its own; the dialog comes when its answer is back. */
    private Dialog awaitUpdateDialog() {
        // Up to 20 rounds; a dialog that exists but is not yet showing is also waited for.
        for (int i = 0; i < 20; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof UpdateVersionDialog && dialog.isShowing()) {
                return dialog;
            }
            host.settle();
        }
        throw new AssertionError("no update dialog");
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible TextViews add text, but the children of any ViewGroup are walked whatever
        // its visibility.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
