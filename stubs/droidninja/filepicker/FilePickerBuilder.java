// Stand-in for FilePicker (droidninja.filepicker.FilePickerBuilder), which the registry does not
// serve. pickPhoto() opens the picker screen (FilePickerActivity) for result 233; it returns the
// chosen paths under "SELECTED_PHOTOS".
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_CAMERA = "CAMERA";

    private final Intent mExtras = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        mExtras.putExtra(EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        mExtras.putExtra(EXTRA_THEME, theme);
        return this;
    }

    /** Paths shown as already chosen when the picker opens. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPhotos) {
        mExtras.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, selectedPhotos);
        return this;
    }

    /** Whether a camera tile is offered; this build has no camera, so it is only recorded. */
    public FilePickerBuilder enableCameraSupport(boolean status) {
        mExtras.putExtra(EXTRA_CAMERA, status);
        return this;
    }

    public void pickPhoto(Activity context) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtras(mExtras);
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }
}
