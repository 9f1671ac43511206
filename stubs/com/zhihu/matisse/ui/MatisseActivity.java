// Stand-in for Matisse (com.zhihu.matisse.ui.MatisseActivity), which the registry does not serve.
// The picker screen (the shared standin.picker.ImagePickerActivity): a grid of the image files on
// offer, tap to select (up to maxSelectable), and a confirm button that returns the chosen files to
// the calling activity as RESULT_OK with their paths under "extra_result_selection_path" and file
// Uris under "extra_result_selection". Theme, maximum, file types, thumbnail engine and badge
// (order number when countable, else a tick) come from SelectionSpec.
// The files on offer are those named by the system property "stub.picker.files" (paths separated by
// ',' ';' ':' or new lines), else those listed one a line in "stub_picker_files.txt" in the app's
// external or internal files folder, else the device's images (MediaStore); only existing files of
// the chosen types are kept.
// It must be declared in the app manifest (the real library's manifest would add it).
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;

import standin.picker.ImagePickerActivity;

public class MatisseActivity extends ImagePickerActivity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private SelectionSpec mSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int themeId() {
        return mSpec.themeId;
    }

    @Override
    protected int maxCount() {
        return mSpec.maxSelectable;
    }

    @Override
    protected boolean accepts(String path) {
        for (MimeType type : mSpec.mimeTypeSet) {
            if (type.checkType(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadThumbnail(ImageView image, String path, int size) {
        mSpec.imageEngine.loadThumbnail(this, size, null, image, Uri.fromFile(new File(path)));
    }

    @Override
    protected String badgeText(int index) {
        return mSpec.countable ? String.valueOf(index + 1) : "✓";
    }

    @Override
    protected Intent resultData(ArrayList<String> selected) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : selected) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selected);
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        return data;
    }
}
