/*
 * Collects log files from two folders on external storage, zips them into one archive named by
 * user id and date, then hands the archive to doUploadLogs. uploadLogs does this on a thread from
 * MyApplication.postNewThread and uses isRunning so a call during an active run only logs and
 * returns; the flag is cleared when no files are found, when file setup or zipping throws, or in
 * doUploadLogs after the archive is checked.
 */
package com.synoza.pipi91.logupload;

import android.os.Environment;

import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.LoginHelper;
import com.talsato.gartarex.duoban.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogFile {
    private static final String TAG = "UploadLogFile";
    /**
     * Volatile so the worker thread's reset is seen by the next caller of uploadLogs.
     */
    private static volatile boolean isRunning = false;

    public static void reportLogUrlToServer(String url) {
    }

    /**
     * Logs when the archive is absent, then clears isRunning, ending any run that reached this
     * point.
     */
    private static void doUploadLogs(List<File> zipFiles, String zipFile) {
        if (!new File(zipFile).exists()) {
            LogUtil.e("uploadlog", "上传文件不存在");
        }
        isRunning = false;
    }

    /**
     * Writes one file as one entry named by its base name, copying in 4 KB chunks; the input is
     * closed in finally even if writing fails. Two files sharing a name, one per folder, make
     * putNextEntry throw a ZipException for the duplicate entry.
     */
    private static void doZipLog(File logToZip, ZipOutputStream output) throws IOException {
        byte[] data = new byte[1024 * 4];
        BufferedInputStream is = new BufferedInputStream(new FileInputStream(logToZip), 1024 * 4);
        try {
            ZipEntry entry = new ZipEntry(logToZip.getName());

            output.putNextEntry(entry);

            int count = 0;
            while ((count = is.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } finally {
            is.close();
        }
        output.flush();
        output.closeEntry();
    }

    /**
     * synchronized makes the check and set of isRunning one step, so two callers cannot both start
     * a run.
     */
    public static synchronized void uploadLogs() {
        if (isRunning) {
            LogUtil.e(TAG, "uploadLogs running ");
            return;
        }
        isRunning = true;
        MyApplication.postNewThread(new Runnable() {
            @Override
            public void run() {
                // Set before the worker is posted. Every path below that ends a run early resets it.
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String logDirOfMotoAPI = sdPath + File.separatorChar + "synoza/logger";
                String logDirOfMotoGCSDK = sdPath + File.separatorChar + "synoza/log";
                File[] logFiles = new File(logDirOfMotoAPI).listFiles();
                File[] gcsdkLogFiles = new File(logDirOfMotoGCSDK).listFiles();

                int logLength = logFiles == null ? 0 : logFiles.length;
                int gcsdkLogLength = gcsdkLogFiles == null ? 0 : gcsdkLogFiles.length;

                ArrayList<File> logList = new ArrayList<>(logLength + gcsdkLogLength);
                if (logFiles != null) {
                    logList.addAll(Arrays.asList(logFiles));
                }
                if (gcsdkLogFiles != null) {
                    logList.addAll(Arrays.asList(gcsdkLogFiles));
                }

                if (logList.size() == 0) {
                    LogUtil.e(TAG, "can't find log files before : " + System.currentTimeMillis());
                    isRunning = false;
                    return;
                }
                // The archive sits at the storage root as Log_Android_<uid>_<yyyy-MM-dd>.zip, so a
                // second run on the same day replaces the earlier file.
                String zipPath = sdPath + File.separator + "Log_Android_" + LoginHelper.getUid() + "_" + DateUtils.getFormatTimeYearMonthDay(System.currentTimeMillis()) + ".zip";
                File logZIP = new File(zipPath);
                try {
                    if (logZIP.exists()) {
                        logZIP.delete();
                    }
                    logZIP.createNewFile();

                    zipLogs(logList, zipPath);
                    // Runs only after zipLogs has closed its stream, so the archive is complete on
                    // disk when checked.
                    doUploadLogs(logList, zipPath);
                } catch (Exception e) {
                    LogUtil.e(TAG, "upload loggers Failed : " + e);
                    if (logZIP.exists()) {
                        logZIP.delete();
                    }
                    isRunning = false;
                }
            }
        });
    }

    private static void zipLogs(List<File> logFiles, String zipFile) throws IOException {
        ZipOutputStream output = null;
        try {
            output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 4));
            for (File logFile : logFiles) {
                doZipLog(logFile, output);
            }
            // Stores the archive path as the zip comment; closing in finally writes the zip
            // directory and releases the file even when an entry fails.
            output.setComment(zipFile);
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }


}
