/*
 * Stores login-related state in a local SQLite database: saved accounts with passwords and login
 * times, users who passed remote-login verification, and users who have already paid once. Every
 * public method opens the database, ensures the three tables exist, does its work and closes it
 * again. Public methods are synchronized on the instance, so calls from the executor and the UI
 * thread run one at a time.
 */
package com.example.universalsdk.Utils.UserInfoManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Mapper.StoreUserInfoMapper;
import com.example.universalsdk.Utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 在本机数据库yxsdk.db中保存登录过的帐号、已做过异地登录验证的用户和已首充的用户
 */
public class SaveInfoUtils {
    private static SaveInfoUtils instance = null;

    private SaveInfoUtils() {
    }

    public static SaveInfoUtils getInstance() {
        if (instance == null) {
            instance = new SaveInfoUtils();
        }
        return instance;
    }

    private SQLiteDatabase openDatabase() {
        Context context = CommonStatus.getInstance().getSdkResources().getUniversalContext();
        // Opened afresh on each call and closed by the calling method. The tables use IF NOT
        // EXISTS, so repeated opens leave existing data intact.
        SQLiteDatabase db = new DatabaseHelper(context, context.getFilesDir().getPath() + "/universalsdk/", true).getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS account (username TEXT PRIMARY KEY, password TEXT, logintime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_login (user_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS first_pay (user_id TEXT PRIMARY KEY)");
        return db;
    }

    /**
     * 新增帐号或更新其密码和登录时间
     */
    public synchronized void SaveAccountInfo(String account, String password) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("username", account);
        values.put("password", password);
        values.put("logintime", System.currentTimeMillis());
        // REPLACE on the username key overwrites the password and logintime of an existing
        // account. It also gives the row a new rowid, moving it to the front of the rowid DESC
        // query.
        db.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * 最近登录的帐号在前，没有帐号时返回null
     */
    public synchronized List<StoreUserInfoMapper> getUserInfo() {
        SQLiteDatabase db = openDatabase();
        // rowid DESC lists the most recently saved account first; the sort below then reorders by
        // StoreUserInfoMapper.compareTo.
        Cursor cursor = db.rawQuery("SELECT username, password, logintime FROM account ORDER BY rowid DESC", null);
        List<StoreUserInfoMapper> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            StoreUserInfoMapper mapper = new StoreUserInfoMapper();
            mapper.setUsername(cursor.getString(0));
            mapper.setPassword(cursor.getString(1));
            mapper.setLogintime(cursor.getLong(2));
            list.add(mapper);
        }
        cursor.close();
        db.close();
        // The final order comes from compareTo. The rowid order survives only among ties, because
        // Collections.sort is stable.
        Collections.sort(list, new Comparator<StoreUserInfoMapper>() {
            @Override
            public int compare(StoreUserInfoMapper o1, StoreUserInfoMapper o2) {
                return o1.compareTo(o2);
            }
        });
        // An empty table yields null rather than an empty list, so callers must check for null.
        return list.isEmpty() ? null : list;
    }

    public synchronized void removeUserInfo(String username) {
        SQLiteDatabase db = openDatabase();
        db.delete("account", "username = ?", new String[]{username});
        db.close();
    }

    /**
     * 该用户在本机还没做过异地登录验证时为true
     */
    public synchronized boolean isRemoteLogin(String userId) {
        // A missing row means the user is not yet verified: a new user returns true until
        // SaveRemoteLogin stores the id.
        return !exists("remote_login", userId);
    }

    public synchronized void SaveRemoteLogin(String userId) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // IGNORE makes saving an already recorded user a no-op.
        db.insertWithOnConflict("remote_login", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    /**
     * 每个用户第一次调用时为true，之后为false
     */
    public synchronized boolean isUserFirstPay(String userId) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // The insert returns -1 when the ignore rule drops a duplicate, so only the first call per
        // user returns true. Checking and recording happen in one step.
        long row = db.insertWithOnConflict("first_pay", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return row != -1;
    }

    /**
     * Not synchronized itself; it is only called from the synchronized isRemoteLogin.
     */
    private boolean exists(String table, String userId) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query(table, new String[]{"user_id"}, "user_id = ?", new String[]{userId}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        db.close();
        return exists;
    }
}
