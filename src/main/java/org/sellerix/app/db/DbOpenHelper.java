/*
 * Opens the app's SQLite database sellerix.db at version 1 and, on first creation, builds the two
 * tables whose names and columns come from InviteMessgeDao. getInstance caches one helper and
 * hands it to every caller, so all DAO instances share its connection.
 */
package org.sellerix.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库: 好友申请与未读申请数
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "sellerix.db";
    private static final int DATABASE_VERSION = 1;

    private static DbOpenHelper instance;

    private final Context appContext;

    private DbOpenHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * 每个应用一个实例, 共用数据库连接
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        // Holding the application context rather than the caller's context keeps an Activity from
        // being held by the cached helper.
        Context appContext = context.getApplicationContext();
        // The cached helper is replaced only when the application context differs, so repeat calls
        // return the same object.
        if (instance == null || instance.appContext != appContext) {
            instance = new DbOpenHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids from being reused after deletes; time is INTEGER to hold the
        // long from InviteMessage.
        db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                + InviteMessgeDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + InviteMessgeDao.COLUMN_FROM + " TEXT, "
                + InviteMessgeDao.COLUMN_REASON + " TEXT, "
                + InviteMessgeDao.COLUMN_TIME + " INTEGER, "
                + InviteMessgeDao.COLUMN_STATUS + " INTEGER)");
        // This table is kept to at most one row by saveUnreadMessageCount, which deletes before it
        // inserts.
        db.execSQL("CREATE TABLE " + InviteMessgeDao.PREF_TABLE_NAME + " ("
                + InviteMessgeDao.COLUMN_UNREAD_COUNT + " INTEGER)");
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
