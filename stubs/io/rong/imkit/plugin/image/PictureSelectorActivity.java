// Stand-in for RongCloud IMKit's picture selector (io.rong.imkit.plugin.image), which the input
// bar's picture button (ImagePlugin) opens; the IM kit is not served. It is the shared picker screen
// (standin.picker.ImagePickerActivity): up to 9 image files on offer, answered as their file Uris
// under EXTRA_RESULT. It must be declared in the app manifest (the kit's own manifest would add it).
package io.rong.imkit.plugin.image;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import standin.picker.ImagePickerActivity;

public class PictureSelectorActivity extends ImagePickerActivity {

    public static final String EXTRA_RESULT = "android.intent.extra.RETURN_RESULT";

    @Override
    protected int themeId() {
        return 0;
    }

    @Override
    protected int maxCount() {
        return 9;
    }

    @Override
    protected boolean accepts(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp");
    }

    @Override
    protected void loadThumbnail(ImageView image, String path, int size) {
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    protected String badgeText(int index) {
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    @Override
    protected Intent resultData(ArrayList<String> selected) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : selected) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT, uris);
    }
}
