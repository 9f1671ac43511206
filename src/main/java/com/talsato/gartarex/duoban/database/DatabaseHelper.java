/*
 * Opens a read-only SQLite database, first copying it out of the app assets when needed. The
 * constructor calls openDatabase. For the asset marker path, that method copies the named asset
 * into the app's databases directory on first use and opens the copy; any other path is opened
 * directly as path plus name. getDatabase returns the opened database to subclasses and callers.
 */
package com.talsato.gartarex.duoban.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库的辅助帮助类
 */

public class DatabaseHelper {
    private SQLiteDatabase database;
    private Context context;
    /**
     * Throws IOException if the asset cannot be read or the copy cannot be written.
     */
    public DatabaseHelper(Context context, String assetPath, String name) throws IOException {
        this.context = context;
        openDatabase(assetPath, name);
    }

    private void copyAssetToData(String name)throws IOException{
        InputStream inputStream = context.getAssets().open(name);
        try {
            String dbPath = "/data/data/com.synoza.pipi91/databases/"+ name;
            File file = new File(dbPath);
            // The name may include a subfolder, as in emoji/emoji.sqlite, so missing parent
            // directories are created before writing.
            if(!file.exists()){
                file.getParentFile().mkdirs();
            }
            OutputStream outputStream = new FileOutputStream(dbPath);
            try {
                int length ;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the copy in chunks of up to 1024
                // bytes.
                while((length = inputStream.read(buffer))>0){
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    private void openDatabase(String assetPath,String name) throws IOException {
        String sql;
        String path;
        //判断是否是assets中的数据库
        if (assetPath.equals("file:///android_asset/")) {
            /** 读取Asset中的数据库
             * 1.把数据库复制到/data/data/com.XXX.XXX/databases下
             * 2.用SQLiteDatabase.openDatabase方法打开 数据库得到SQLDatabase对象
             */
            sql = "/data/data/com.synoza.pipi91/databases/"+name;
            File dbFile = new File(sql);
            // An existing copy is kept as it is and is never refreshed from the asset.
            if (!dbFile.exists()) {
                copyAssetToData(name);
            }
            path = "/data/data/com.synoza.pipi91/databases/";
        }else{
            //从文件中获取数据库, 不需要复制，直接打开即可
            path = assetPath;
        }
        // path and name are joined directly, so a non-asset path must end with a separator.
        database = SQLiteDatabase.openDatabase(path+name, null,SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
