/*
 * Measures, formats and deletes the app's storage trees, and stores byte files under the cache
 * directory by relative key. The static helpers do the file-tree work: getDirSize, formatSize and
 * deleteRecursively. Instance methods apply them to the context's cache, files and external
 * directories. Failures are printed or logged rather than thrown, so callers get partial sums,
 * null or silent no-ops.
 */
package com.talsato.gartarex.duoban.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.synoza.pipi91.Utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class CacheManager {

    Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    /**
     * 获取目录文件大小
     */
    public static long getDirSize(File dir) {
        // Sums file lengths recursively; an unlistable directory adds 0, and an exception part way
        // through returns the partial sum.
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            if (files == null) return 0;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getDirSize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * The same as formatSize, for a size in bytes.
     */
    public static String getFormatSize(long size) {
        return formatSize(size);
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1024; for example, 1536
        // gives kiloByte 1.5 and returns "1.50KB", while 500 returns "500.0Byte" because size is a
        // double.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes the BigDecimal hold the printed decimal before
            // it is rounded half-up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 递归删除文件/文件夹
     *
     * @param fileOrDirectory 文件路径
     */
    public static void deleteRecursively(String fileOrDirectory,
                                         boolean deleteDirectory) {
        // An empty or null path returns without doing anything.
        if (TextUtils.isEmpty(fileOrDirectory))
            return;
        try {
            File mFile = new File(fileOrDirectory);
            if (mFile.isDirectory()) {
                File[] mFiles = mFile.listFiles();
                // Children are always removed, including subdirectories, even when the top
                // directory itself is kept.
                for (int i = 0; i < mFiles.length; i++)
                    deleteRecursively(mFiles[i].getAbsolutePath(), true);
            }
            // The top path is deleted only when deleteDirectory is true and it is a file or now
            // empty; the clear methods pass false, so their root directories remain.
            if (deleteDirectory
                    && (!mFile.isDirectory() || mFile.listFiles().length == 0))
                mFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Uri getCacheFileUri(String cacheKey) {
        if (cacheKey == null) return null;
        // cacheKey is a path relative to the cache directory; null is returned both for a null key
        // and for a cache miss.
        File file = new File(context.getCacheDir(), cacheKey);
        if (!file.exists()) return null;
        return Uri.fromFile(file);
    }

    public File getVoiceDir() {
        // The voice directory is created on first request, so callers always get an existing
        // directory unless mkdirs fails.
        File file = new File(context.getCacheDir(), "/voice/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void saveToCache(String cacheKey, byte[] bytes) {
        if (cacheKey == null) return;
        try {
            File file = new File(context.getCacheDir(),cacheKey);
            if (!file.exists())
            {
                // Parent directories are created so keys containing slashes work; for example,
                // "img/a.png" creates "img" first.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream truncates an existing file, so the new bytes fully replace the
            // old content; closing happens even if write fails.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // Write errors are only logged, so the caller cannot tell whether the save succeeded.
            LogUtil.t(e);
        }
    }

    public File getCacheFile(String cacheKey) {
        File file = new File(context.getCacheDir(), cacheKey);
        if (!file.exists()) return null;
        return file;
    }

    public void clearAppCache() {
        deleteRecursively(context.getCacheDir().getAbsolutePath(),false);
    }

    public void clearFilesDir() {
        deleteRecursively(context.getFilesDir().getAbsolutePath(),false);
    }

    public void clearExternalCache() {
        // External cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir().getAbsolutePath(),false);
        }
    }

    public String getTotalCacheSize() {
        long cacheSize,fileSize, dirSize;
        cacheSize = getDirSize(context.getCacheDir());
        fileSize = getDirSize(context.getFilesDir());
        // The total covers cache, files and one fixed folder on external storage, formatted
        // together.
        dirSize = getDirSize(new File(Environment.getExternalStorageDirectory() + "/com.synoza.pipi91"));
        return formatSize(cacheSize + fileSize + dirSize);
    }

    public void clearAllCaches() {
        // Clears external cache, then files, then the internal cache, keeping each root directory.
        clearExternalCache();
        clearFilesDir();
        clearAppCache();
    }

    public void clearExternalAppData() {
        deleteRecursively(Environment.getExternalStorageDirectory() + "/com.synoza.pipi91",false);
    }
}
