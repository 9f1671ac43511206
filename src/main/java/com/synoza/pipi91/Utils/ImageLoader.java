/*
 * Loads images from URLs into ImageViews through Glide. Each method first returns without loading
 * if the context is an Activity that ActivityUtils reports as destroyed, because Glide.with on a
 * destroyed activity throws. Other contexts skip that check. load and loadRound show
 * default_face_man while loading and on error, and loadAndHolder uses a resource the caller passes
 * for both. loadCircle delivers into a custom SimpleTarget that manages the view itself.
 */
package com.synoza.pipi91.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

public class ImageLoader {

    public static void load(Context context, String url, ImageView mIvAvatar) {

        if (context instanceof Activity) {
            if (ActivityUtils.isDestroy((Activity) context)) {
                return;
            }
        }

        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.default_face_man)
                .error(R.drawable.default_face_man)
                .dontAnimate()

                .into(mIvAvatar);
    }

    /**
     * resId serves as both the loading placeholder and the error image.
     */
    public static void loadAndHolder(Context context, String url, ImageView mIvAvatar, @DrawableRes int resId) {

        if (context instanceof Activity) {
            if (ActivityUtils.isDestroy((Activity) context)) {
                return;
            }
        }

        Glide.with(context)
                .load(url)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .into(mIvAvatar);
    }

    /**
     * This differs from load only by the extra asBitmap() step in the chain.
     */
    public static void loadRound(Context context, String avatarUrl, ImageView imageView) {

        if (context instanceof Activity) {
            if (ActivityUtils.isDestroy((Activity) context)) {
                return;
            }
        }


        Glide.with(context)
                .load(avatarUrl)
                .asBitmap()
                .placeholder(R.drawable.default_face_man)
                .error(R.drawable.default_face_man)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The result goes to an anonymous SimpleTarget rather than straight into the view. The
     * no-argument SimpleTarget asks for the image at its original size, not the view's size.
     * Because it is not a view target, a later load into the same ImageView does not cancel this
     * request.
     */
    public static void loadCircle(Context context, String avatarUrl, ImageView imageView) {
        if (context instanceof Activity) {
            if (ActivityUtils.isDestroy((Activity) context)) {
                return;
            }
        }

        Glide.with(context)
                .load(avatarUrl)
                .placeholder(R.drawable.default_face_man)
                .error(R.drawable.default_face_man)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // When Glide clears the request, the view goes back to the default face
                        // instead of keeping a recycled drawable.
                        imageView.setImageResource(R.drawable.default_face_man);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Shows the default face directly. The errorDrawable from the error() call
                        // is not used.
                        imageView.setImageResource(R.drawable.default_face_man);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // Nothing is set here, so the view keeps its previous image while loading,
                        // and the placeholder drawable is never displayed.
                        super.onLoadStarted(placeholder);

                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The drawable is set directly and glideAnimation is ignored, matching
                        // dontAnimate above.
                        imageView.setImageDrawable(resource);
                    }
                });

    }
}
