// Stand-in for ImageViewer 3.x (indi.liyi.viewer.ImageLoader), which the registry does not serve:
// the app's code that loads one image into the viewer, telling the viewer through LoadCallback.
package indi.liyi.viewer;

import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Object src, ImageView imageView, LoadCallback callback);

    public interface LoadCallback {

        void onLoadStarted(Object placeholder);

        /** source is the loaded image (a Drawable or Bitmap); the viewer puts it on the view. */
        void onLoadSucceed(Object source);

        void onLoadFailed(Object error);
    }
}
