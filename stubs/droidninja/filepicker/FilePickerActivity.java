// Stand-in for FilePicker (droidninja.filepicker.FilePickerActivity), which the registry does not
// serve. The photo picker screen (the shared standin.picker.ImagePickerActivity): a grid of the image
// files on offer, tap to select (up to the max count, 9 unless set; files passed to setSelectedFiles
// start selected), and a confirm button that returns the chosen paths to the calling activity as
// RESULT_OK under "SELECTED_PHOTOS". Selected files show their order number; thumbnails load with
// Glide.
// The files on offer are those named by the system property "stub.picker.files" (paths separated by
// ',' ';' ':' or new lines), else those listed one a line in "stub_picker_files.txt" in the app's
// external or internal files folder, else the device's images (MediaStore); only existing image
// files are kept.
// It must be declared in the app manifest (the real library's manifest would add it).
package droidninja.filepicker;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.picker.ImagePickerActivity;

public class FilePickerActivity extends ImagePickerActivity {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    @Override
    protected int themeId() {
        return getIntent().getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
    }

    @Override
    protected int maxCount() {
        return getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 9);
    }

    @Override
    protected List<String> preselected() {
        return getIntent().getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA);
    }

    @Override
    protected boolean accepts(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadThumbnail(ImageView image, String path, int size) {
        Glide.with(this).load(new File(path)).asBitmap().override(size, size).centerCrop().into(image);
    }

    @Override
    protected String badgeText(int index) {
        return String.valueOf(index + 1);
    }

    @Override
    protected Intent resultData(ArrayList<String> selected) {
        Intent data = new Intent();
        data.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, selected);
        return data;
    }
}
