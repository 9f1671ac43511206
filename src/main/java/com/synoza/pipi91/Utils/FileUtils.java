/*
 * Reads a whole file into memory as a byte array and returns a "share" directory under the app's
 * external files directory.
 */
package com.synoza.pipi91.Utils;

import com.talsato.gartarex.duoban.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {


    public static byte[] readFile(String filePath) throws IOException {
        return readFile(new File(filePath));
    }

    /**
     * 读取文件内容
     */
    public static byte[] readFile(File file) throws IOException {
        // Open file
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // Get and check length
            long longLength = f.length();
            // The cast drops the high bits, so any file over Integer.MAX_VALUE bytes fails the
            // comparison below instead of giving a wrong or negative array size.
            int length = (int) longLength;
            if (length != longLength)
                throw new IOException("File size >= 2 GB");
            // Read file and return data
            byte[] data = new byte[length];
            // readFully throws EOFException if the file becomes shorter than the length read
            // above.
            f.readFully(data);
            return data;
        } finally {
            // Runs on success and on any exception, so the file handle is closed either way.
            f.close();
        }
    }

    public static File getShareDir() {
        File file = new File(MyApplication.application.getExternalFilesDir(null), "/share/");
        // The first call creates the directory along with any missing parents.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
