/*
 * Renders the image drawable clipped to a mask and laid over a background colour, composing
 * everything off screen in bitmaps during drawing. The mask comes from getBitmap: a rounded
 * rectangle when radius is positive, otherwise a circle, or a custom shape decoded from a resource
 * when shapeRes is set. Masks are shared between instances through two static maps of weak
 * references, keyed by radius and by resource id. A stored mask is reused only while it is still
 * reachable and not recycled.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsato.gartarex.duoban.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于裁剪的imageView,注意：这东西会造成大量的GC
 */
@Deprecated
public class ShapeImageView extends ImageView {

    private int shapeRes = 0;
    private float radius = 0;
    private Bitmap shapeBitmap;
    private Paint paint;
    private WeakReference<Bitmap> cachedBitmap;
    private int backgroundColor;

    private int padding = 0;

    public static Map<Integer,WeakReference<Bitmap>> resourceCache = new HashMap<>();
    public static Map<Float,WeakReference<Bitmap>> radiusCache = new HashMap<>();

    public ShapeImageView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Attributes are read by index: 0 is the background colour, 1 the inner padding in pixels
        // read as a plain int, 2 the corner radius as a dimension, and 3 the shape resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        shapeRes = a.getResourceId(3, 0);
        padding = a.getInt(1, 0);
        backgroundColor = a.getColor(0,0);
        radius = a.getDimension(2,0);
        a.recycle();
    }

    /**
     * Works from the current view size, so it needs a laid-out view; Bitmap.createBitmap rejects a
     * zero width or height.
     */
    public Bitmap getBitmap() {
        Bitmap mask;
        if (radius > 0){
            // A stored rounded mask counts only if it is alive, unrecycled and exactly the view's
            // size, because views with the same radius may differ in size.
            if (radiusCache.get(radius) != null && radiusCache.get(radius).get() != null && !radiusCache.get(radius).get().isRecycled()
                    && radiusCache.get(radius).get().getWidth() == getWidth() && radiusCache.get(radius).get().getHeight() == getHeight()){
                mask = radiusCache.get(radius).get();
            }else {
                mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas bc = new Canvas(mask);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bc.drawRoundRect(new RectF(bc.getClipBounds()), radius, radius, paint);
                radiusCache.put(radius, new WeakReference<>(mask));
            }
        }else {
            if (shapeRes == 0) {
                mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas bc = new Canvas(mask);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAlpha(0xff);
                // Centre and radius are both taken from the width, so in a 100x80 view the circle
                // sits at (50,50) with radius 50.
                bc.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
            } else {
                Bitmap mask1;
                if (resourceCache.get(shapeRes) != null && resourceCache.get(shapeRes).get() != null && !resourceCache.get(shapeRes).get().isRecycled()){
                    mask1 = resourceCache.get(shapeRes).get();
                } else {
                    // The first decode reads only the resource's dimensions so that the real
                    // decode can be downsampled. The sample size is the larger of the width and
                    // height ratios, truncated and at least 1. A 400x300 shape in a 100x100 view
                    // gives ratios 4 and 3, so it is decoded at a quarter size as an alpha-only
                    // bitmap and then scaled to the view size below.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), shapeRes, options);
                    int tmpImageWidth = options.outWidth;
                    int tmpImageHeigh = options.outHeight;
                    float xRatio = 1.0f * tmpImageWidth / getWidth();
                    float yRatio = 1.0f * tmpImageHeigh / getHeight();
                    int myRatio = (int) Math.max(xRatio, yRatio);
                    myRatio = Math.max(myRatio, 1);
                    options.inSampleSize = myRatio;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    mask1 = BitmapFactory.decodeResource(getResources(), shapeRes, options);
                    resourceCache.put(shapeRes,new WeakReference<>(mask1));
                }
                // A failed decode yields null, which is returned as no mask.
                if (mask1 == null)
                    return null;
                mask = Bitmap.createScaledBitmap(mask1, getWidth(), getHeight(), true);
            }
        }
        return mask;
    }

    public float getRadius() {
        return radius;
    }

    public int getShapeRes() {
        return shapeRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A held, unrecycled result is drawn as it is; otherwise the whole composite is rebuilt.
        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                int innerWidth = getWidth() - 2 * padding;
                int innerHeight = getHeight() - 2 * padding;
                // The mask is built once per view and kept in shapeBitmap until it is recycled.
                if (shapeBitmap == null || shapeBitmap.isRecycled()) {
                    shapeBitmap = getBitmap();
                }
                Bitmap.Config scaleConfig = Bitmap.Config.ARGB_4444;
                // The background layer fills the whole view with backgroundColor, and drawing the
                // mask with DST_IN keeps that layer only where the mask is opaque.
                Bitmap scaleBitmap = Bitmap.createBitmap(getWidth(), getHeight(), scaleConfig);
                scaleBitmap.eraseColor(backgroundColor);
                Canvas scaleCanvas = new Canvas(scaleBitmap);
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                scaleCanvas.drawBitmap(shapeBitmap, 0, 0, paint);

                // The drawable is drawn into an inner bitmap shrunk by padding on each side,
                // masked with the shape scaled to that size, and placed at (padding, padding).
                // With a 100x100 view and padding 10, the image fills an 80x80 masked area from
                // (10,10). A padding of 50 or more gives a zero or negative size, and createBitmap
                // throws.
                Bitmap scaleOutBitmap = Bitmap.createBitmap(innerWidth, innerHeight, scaleConfig);
                Canvas scaleOutCanvas = new Canvas(scaleOutBitmap);

                drawable.setBounds(0, 0, innerWidth, innerHeight);
                drawable.draw(scaleOutCanvas);
                Bitmap scaledShape = Bitmap.createScaledBitmap(shapeBitmap, innerWidth, innerHeight, true);
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                scaleOutCanvas.drawBitmap(scaledShape, 0, 0, paint);
                scaleCanvas.drawBitmap(scaleOutBitmap, padding, padding, null);
                paint.setXfermode(null);
                canvas.drawBitmap(scaleBitmap, 0, 0, null);

            }
        } else {
            if (bitmap != null) {
                paint.setXfermode(null);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShapeRes(int shapeRes) {
        this.shapeRes = shapeRes;
    }
}
