/*
 * Reads and writes friend-request rows and a single unread-count value in the tables DbOpenHelper
 * creates. Each method asks the shared helper for the database itself, so callers keep no
 * connection and follow no call order. saveMessage keeps one row per sender, updateMessage changes
 * a row's status by id, and getMessagesList reads rows newest first. The unread count lives in a
 * one-row table that is overwritten on each save.
 */
package org.sellerix.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.sellerix.app.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请的本地存储 (新朋友页面读取)
 */
public class InviteMessgeDao {
    /**
     * Package-private so DbOpenHelper builds the schema from these same names.
     */
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_ID = "id";
    static final String COLUMN_FROM = "username";
    static final String COLUMN_REASON = "reason";
    static final String COLUMN_TIME = "time";
    static final String COLUMN_STATUS = "status";
    static final String PREF_TABLE_NAME = "pref";
    static final String COLUMN_UNREAD_COUNT = "unread_msg_count";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存一条申请; 同一个人之前的申请被新的替换
     */
    public void saveMessage(InviteMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting by sender first leaves at most one row per sender; the new row gets a fresh id,
        // so an id kept from the earlier request no longer matches any row.
        db.delete(TABLE_NAME, COLUMN_FROM + " = ?", new String[]{message.getFrom()});
        ContentValues values = new ContentValues();
        values.put(COLUMN_FROM, message.getFrom());
        values.put(COLUMN_REASON, message.getReason());
        values.put(COLUMN_TIME, message.getTime());
        values.put(COLUMN_STATUS, message.getStatus());
        // insert returns the new row id, or -1 if it fails, and that value becomes the message's
        // id.
        message.setId((int) db.insert(TABLE_NAME, null, values));
    }

    /**
     * 更新申请的处理状态
     */
    public void updateMessage(int id, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        // Matches on id; an id with no row updates nothing and raises no error.
        dbHelper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * 所有申请, 最新的在前
     */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
                COLUMN_TIME + " DESC, " + COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_FROM)));
                msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_REASON)));
                msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
                msg.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                msgs.add(msg);
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
        return msgs;
    }

    public int getUnreadMessagesCount() {
        Cursor cursor = dbHelper.getReadableDatabase().query(PREF_TABLE_NAME,
                new String[]{COLUMN_UNREAD_COUNT}, null, null, null, null, null);
        try {
            // Returns 0 when no count has been saved yet.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears the table before inserting so it never holds more than one row; saving 3 and then
        // 5 leaves only 5.
        db.delete(PREF_TABLE_NAME, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_UNREAD_COUNT, count);
        db.insert(PREF_TABLE_NAME, null, values);
    }
}
