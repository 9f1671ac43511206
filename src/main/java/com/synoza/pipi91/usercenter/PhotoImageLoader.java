/*
 * Loads a photo's thumbnail with Glide for the image viewer and reports the start, failure and
 * success of the load to the viewer's LoadCallback. The data object must be a User.PhotoBean, or
 * the cast throws ClassCastException. The default face drawable serves as both placeholder and
 * error image.
 */
package com.synoza.pipi91.usercenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.R;

import indi.liyi.viewer.ImageLoader;

public class PhotoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Object data, ImageView view, ImageLoader.LoadCallback callback) {
        Glide.with(view.getContext())
                .load(((User.PhotoBean) data).getThumb())
                .placeholder(R.drawable.default_face_man)
                .error(R.drawable.default_face_man)
                .into(new ImageViewTarget<GlideDrawable>(view) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        // the drawable is handed to the callback instead
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The super call puts the error drawable into the view before the callback
                        // is told.
                        super.onLoadFailed(e, errorDrawable);
                        if (callback != null) {
                            callback.onLoadFailed(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The super call shows the placeholder in the view; the callback may be
                        // null, so each forward is guarded.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onLoadStarted(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The loaded drawable is forwarded to the callback as the success signal.
                        super.onResourceReady(resource, glideAnimation);
                        if (callback != null) {
                            callback.onLoadSucceed(resource);
                        }
                    }
                });
    }
}
