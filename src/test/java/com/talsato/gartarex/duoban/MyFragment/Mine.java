package com.talsato.gartarex.duoban.MyFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.AppUser;

/** Steps of the mine tab's jobs shared by its tests and the wallet's. */
public final class Mine {
    private Mine() {
    }

    /** A new user registers and opens the mine tab. */
    public static void registerAndOpenMineTab(AppHost host, String mobile, String name) {
        AppUser.register(host, mobile, "abc12345", name);
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        host.settle();
    }

    /** Photos on the device for the picker stand-ins to offer (solid colour PNGs). */
    public static void photosOnDevice(String... names) throws Exception {
        StringBuilder paths = new StringBuilder();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            File file = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.append(file.getAbsolutePath()).append(',');
        }
        System.setProperty("stub.picker.files", paths.toString());
    }

    /** The person allows what the app asks for (camera, storage, microphone). */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "MOUNT_UNMOUNT_FILESYSTEMS");
    }

    /** The device's media player plays any recording (Robolectric's player needs to be told its length). */
    public static void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** On the picker screen: taps the first count photos and confirms. */
    public static void pickPhotos(AppHost host, int count) {
        GridView grid = find(host.top().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        for (Button button : buttons(host.top())) {
            if (button.getText().toString().startsWith("确定")) {
                button.performClick();
            }
        }
        host.settle();
    }

    /** The toolbar's menu item with that id. */
    public static void menu(AppHost host, int itemId) {
        host.top().onOptionsItemSelected(new RoboMenuItem(itemId));
        host.settle();
    }

    /** The positive button of the latest dialog. */
    public static void confirm(AppHost host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** A call of the app's logged-in user straight to the backend (what an earlier session of theirs did). */
    public static Map<String, Object> call(AppHost host, String method, String... params) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("do", method);
        form.put("user_id", CommonUtils.getUserId(host.top()));
        form.put("token", CommonUtils.getToken(host.top()));
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return host.backend.backend.call(form, new LinkedHashMap<>());
    }

    static java.util.List<Button> buttons(Activity activity) {
        java.util.List<Button> out = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), Button.class, out);
        return out;
    }

    static <T extends View> T find(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        collect(root, type, out);
        return out.isEmpty() ? null : out.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
