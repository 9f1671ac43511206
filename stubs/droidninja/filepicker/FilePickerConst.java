// Stand-in for FilePicker (droidninja.filepicker.FilePickerConst), which the registry does not
// serve: the request code of a photo pick and the result key of the chosen paths.
package droidninja.filepicker;

public final class FilePickerConst {

    public static final int REQUEST_CODE_PHOTO = 233;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";

    private FilePickerConst() {
    }
}
