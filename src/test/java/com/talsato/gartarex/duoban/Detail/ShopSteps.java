package com.talsato.gartarex.duoban.Detail;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AppHost;

/** What a person does on the shop, feed and report screens, step by step, through AppHost. */
public final class ShopSteps {
    private ShopSteps() {
    }

    /** Starts a screen as Android starts it by its intent (for screens that nothing in the app starts). */
    public static void open(AppHost host, Class<? extends Activity> screen) {
        host.top().startActivity(new Intent(host.top(), screen));
        host.settle();
    }

    /** Taps the options menu item of this id on the top screen. */
    public static void menu(AppHost host, int id) {
        host.top().onOptionsItemSelected(new RoboMenuItem(id));
        host.settle();
    }

    /** Taps the shown view whose text is this one, on the top screen. */
    public static void tap(AppHost host, String text) {
        tap(host, host.top().getWindow().getDecorView(), text);
    }

    /** Taps the view whose text is this one in the latest dialog. */
    public static void tapInDialog(AppHost host, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        tap(host, dialog.getWindow().getDecorView(), text);
    }

    private static void tap(AppHost host, View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
    }

    /** Taps row i of the shown list (RecyclerView or ListView/GridView). */
    public static void tapRow(AppHost host, View list, int i) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
            recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        } else {
            AbsListView items = (AbsListView) list;
            items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
        }
        host.settle();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        if (all.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return all.get(0);
    }

    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The app may read the storage and use the camera, as the user allowed. */
    public static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo on the device that the pickers offer (an image file of the given colour). */
    public static File devicePhoto(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String offered = System.getProperty("stub.picker.files", "");
        System.setProperty("stub.picker.files", offered.isEmpty() ? file.getPath() : offered + "," + file.getPath());
        return file;
    }

    /** On the picker screen: taps the first n photos on offer and confirms. */
    public static void pickPhotos(AppHost host, int n) {
        AbsListView grid = find(host.top().getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        for (Button button : findAll(host.top().getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().startsWith("确定")) {
                button.performClick();
            }
        }
        host.settle();
    }

    /**
     * The device's crop screen (the app asks for it by "com.android.camera.action.CROP"): it writes
     * the square middle of the picture to the output the app names and answers OK.
     */
    public static void installCropScreen() throws Exception {
        ComponentName crop = new ComponentName(RuntimeEnvironment.getApplication(), CropScreen.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        filter.addDataScheme("file");
        filter.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, filter);
    }

    public static class CropScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                int side = Math.min(picture.getWidth(), picture.getHeight());
                Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
                Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = getContentResolver().openOutputStream(output)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().setData(output));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /** The "list" of a backend answer. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> answer) {
        return (List<Map<String, Object>>) answer.get("list");
    }
}
