package com.talsato.gartarex.duoban.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers: file uris, the system crop screen (its result comes back under CROP_REQUEST),
 * decoding, compressing for upload and deleting temp files. Several screens call the same job by
 * different names; each such name hands on to the one method that does it.
 */
public class ImageUtil {
    /**
     * Request code of the crop screen; the screens read the crop back under it.
     */
    public static final int CROP_REQUEST = 14587;
    /**
     * Longest side of a picture compressed for upload.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;
    private static final int UPLOAD_QUALITY = 80;

    // ---- uris

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri fileToUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    // ---- crop

    /**
     * Opens the crop screen on source with the given aspect ratio and output size; the crop is
     * written to output.
     */
    public static void cropImage(Activity activity, Uri source, int aspectX, int aspectY, int outputX, int outputY, Uri output) {
        Intent intent = createCropIntent(source, aspectX, aspectY, output);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        activity.startActivityForResult(intent, CROP_REQUEST);
    }

    /**
     * Same as the above, with the crop keeping the size the user chose.
     */
    public static void cropImage(Activity activity, Uri source, int aspectX, int aspectY, Uri output) {
        activity.startActivityForResult(createCropIntent(source, aspectX, aspectY, output), CROP_REQUEST);
    }

    /**
     * Crops a bitmap: it is first written to the output file, which the crop screen then reads
     * and overwrites with the crop. Nothing happens for a null bitmap.
     */
    public static void cropPhoto(Activity activity, Bitmap bitmap, int aspectX, int aspectY, int outputX, int outputY, Uri output) {
        if (bitmap == null) {
            return;
        }
        File file = new File(output.getPath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            closeQuietly(out);
        }
        cropImage(activity, output, aspectX, aspectY, outputX, outputY, output);
    }

    private static Intent createCropIntent(Uri source, int aspectX, int aspectY, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    // ---- decode

    /**
     * The picture at uri, or null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return getBitmapFromUri(context, uri);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        return getBitmapFromUri(context, uri);
    }

    public static Bitmap decodeFile(Context context, Uri uri) {
        return getBitmapFromUri(context, uri);
    }

    public static Bitmap getBitmapFromFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * The picture a camera or picker returned: the "data" bitmap extra when present, otherwise the
     * picture at the intent's uri.
     */
    public static Bitmap getBitmapFromIntent(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") instanceof Bitmap) {
            return (Bitmap) extras.getParcelable("data");
        }
        return getBitmapFromUri(context, data.getData());
    }

    /**
     * The drawable scaled to width x height pixels; other drawables than bitmaps only get new
     * bounds.
     */
    public static Drawable resizeDrawable(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
            BitmapDrawable result = new BitmapDrawable(null, scaled);
            result.setBounds(0, 0, width, height);
            return result;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    // ---- compress

    /**
     * The picture at path as JPEG bytes, scaled down so its longer side is at most 1280 pixels.
     * An unreadable file gives an empty stream.
     */
    public static ByteArrayOutputStream compressImage(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / sample > UPLOAD_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
            bitmap.recycle();
        }
        return out;
    }

    public static ByteArrayOutputStream compressToStream(String path) {
        return compressImage(path);
    }

    // ---- delete

    /**
     * Deletes the file a file uri points to.
     */
    public static boolean deleteUriFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }

    public static boolean deleteTempPhoto(Uri uri) {
        return deleteUriFile(uri);
    }

    public static boolean deleteFile(Uri uri) {
        return deleteUriFile(uri);
    }

    public static boolean clearTempFile(Uri uri) {
        return deleteUriFile(uri);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
