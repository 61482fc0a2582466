/*
 * Opens the SDK's SQLite database, either by a name given directly or, when isCreatDB is true, as
 * yxsdk.db inside a folder that is created first if missing. No tables are created or migrated
 * here.
 */
package com.example.universalsdk.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    final static public String DB_NAME = "yxsdk.db";
    final static public int VERSION = 1;

    public DatabaseHelper(Context context, String path, Boolean isCreatDB) {
        super(context, isCreatDB ? getMyDatabaseName(context,path) : path, null, VERSION);
    }

    private static String getMyDatabaseName(Context context,String path) {
        File file = new File(path);
        if (!file.exists()) {
            System.out.println(path);
            System.out.println("不存在");
            //创文件夹
            if (file.mkdirs()) {
                System.out.println("创建文件成功");
            } else {
                System.out.println("创建文件失败");
            }
        }
        // Plain concatenation, so path needs a trailing separator: /data/x/ gives
        // /data/x/yxsdk.db.
        return path + DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
