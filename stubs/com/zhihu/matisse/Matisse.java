// Stand-in for Matisse (com.zhihu.matisse.Matisse), which the registry does not serve. Entry point
// of the photo picker: Matisse.from(activity).choose(types)... .forResult(code) opens the picker
// screen (ui.MatisseActivity), which returns the chosen files' paths under
// "extra_result_selection_path".
package com.zhihu.matisse;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Activity> mActivity;

    private Matisse(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
