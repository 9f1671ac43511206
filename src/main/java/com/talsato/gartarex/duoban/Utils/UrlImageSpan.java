/*
 * An ImageSpan that shows a placeholder and then swaps in a bitmap loaded by Glide from a URL,
 * scaled to a set width, and redraws its TextView. Until loaded is set, each getDrawable call
 * starts a load. The Glide callback replaces the parent classes' private drawable fields by
 * reflection and re-sets the TextView text so the span is measured and drawn again. draw centres
 * the current drawable on the text line. The context is cast to Activity in both the constructor
 * and getDrawable, so it must be one.
 */
package com.talsato.gartarex.duoban.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.activity.ActivityUtils;

import java.lang.reflect.Field;

public class UrlImageSpan extends ImageSpan {

    private TextView textView;
    private String url;
    Context context;
    com.bumptech.glide.RequestManager requestManager;
    private boolean loaded;
    /**
     * Target width in pixels passed to scaleBitmap; the constructor replaces the default.
     */
    private int imageSize = 20;

    public UrlImageSpan(Context context, String url, TextView textView,
                        int size, int alignment) {
        super(context, R.drawable.empty_pic, alignment);
        this.url = url;
        this.textView = textView;
        this.imageSize = size;
        this.context = context;

        // Glide is set up only while the activity is alive; otherwise requestManager stays null
        // and getDrawable never loads, keeping the placeholder.
        if (!ActivityUtils.isDestroy((Activity) context)) {
            requestManager = com.bumptech.glide.Glide.with(context);
        }
    }

    /**
     * Scales both axes by the same factor so the width becomes toWidth and the aspect ratio is
     * kept: 100x50 to 20 uses 0.2 and gives 20x10.
     */
    public static Bitmap scaleBitmap(@NonNull Bitmap bitmap, int toWidth) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        scaleWidth = ((float) toWidth) / srcWidth;
        scaleHeight = scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        int x = 0;
        int y = 0;
        int width = srcWidth;
        int height = srcHeight;
        bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        return bitmap;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint between ascent and descent around baseline y, minus half the drawable
        // height, centres it vertically. Example: y = 100, ascent -30, descent 10 gives (110 + 70)
        // / 2 = 90; a height of 20 gives 80.
        int transY = ((y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // loaded turns true only after the reflection swap succeeds, so every call before that,
        // which can happen on each draw, issues another load request.
        if (!loaded && requestManager != null) {
            if (ActivityUtils.isDestroy((Activity) context)) {
                return super.getDrawable();
            }
            requestManager
                    .load(url)
                    .asBitmap()
                    .into(
                            new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                        com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                    Resources resources = UrlImageSpan.this.textView.getContext().getResources();
                                    bitmap = scaleBitmap(bitmap, imageSize);
                                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                                    // Bounds are set to the scaled bitmap's intrinsic size so
                                    // measuring and draw's centring use the real image size.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    try {
                                        // 通过反射替换占位图并清除缓存的引用
                                        Field field = ImageSpan.class.getDeclaredField("mDrawable");
                                        field.setAccessible(true);
                                        field.set(UrlImageSpan.this, drawable);

                                        // DynamicDrawableSpan caches the drawable in mDrawableRef
                                        // and getSize reads that cache; clearing it makes the next
                                        // measure fetch the new drawable instead of the
                                        // placeholder.
                                        field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                                        field.setAccessible(true);
                                        field.set(UrlImageSpan.this, null);
                                        loaded = true;

                                        // Setting the same text again forces a relayout, so the
                                        // span is measured and drawn with the loaded bitmap.
                                        textView.setText(textView.getText());
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    super.onLoadCleared(placeholder);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Exception e, @Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                }

                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                }
                            });
        }

        return super.getDrawable();
    }

}
