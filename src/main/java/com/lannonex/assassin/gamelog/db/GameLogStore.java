/*
 * Stores game log entries in SQLite, tagging each row with the current account id so reads, counts
 * and deletes only touch that account's rows. Each method takes the shared connection from
 * GameLogDbHelper and releases it in a finally block, which keeps the helper's open count
 * balanced. getLogs returns the pending contents together with a comma-joined id string. That
 * string is meant to be passed unchanged to deleteByIds once the logs have been sent. All methods
 * are synchronized on the single instance.
 */
package com.lannonex.assassin.gamelog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.lannonex.assassin.session.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameLogStore {

    public static final String TABLE_NAME = "assassin_app_game_log";

    public static final String COLUMN_ID = "id";

    private static final String COLUMN_TIMESTAMP = "timestamp";

    private static final String COLUMN_DATE = "date";

    public static final String COLUMN_CONTENT = "content";

    public static final String COLUMN_ACCID = "accid";

    /** 创表语句 */
    public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME + "(" +
            COLUMN_ID + "  integer primary key autoincrement not null," +
            COLUMN_DATE + " text," +
            COLUMN_TIMESTAMP + " integer," +
            COLUMN_CONTENT + " text," +
            COLUMN_ACCID + " text)";

    /** 删表语句 */
    public static final String SQL_DROP_TABLE = "drop table " + TABLE_NAME;

    private GameLogDbHelper dbHelper;

    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized insertLog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private GameLogStore(Context context) {
        dbHelper = GameLogDbHelper.getInstance(context);
    }

    private static GameLogStore sInstance;

    public static GameLogStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GameLogStore.class) {
                if (sInstance == null) {
                    sInstance = new GameLogStore(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void insertLog(String content) {
        try {
            // openDatabase raises the open count before it can throw, so the finally block's
            // closeDatabase still balances it if opening fails.
            SQLiteDatabase database = dbHelper.openDatabase();
            // 获取当前时间
            long timestamp = System.currentTimeMillis();
            // 日志ContentValues
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, dateFormat.format(new Date(timestamp)));
            values.put(COLUMN_TIMESTAMP, timestamp);
            values.put(COLUMN_CONTENT, content);
            // The account id stored here is what getLogs, getLogCount and deleteByIds filter on;
            // rows written under another account stay untouched until that account is current
            // again.
            values.put(COLUMN_ACCID, UserSession.getInstance().getAccid());
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper == null) {
                return;
            }
            // Errors are only printed, so a failed insert is silent to callers.
            dbHelper.closeDatabase();
        }
    }

    /**
     * 查找出当前账号所有未上传的日志 <br>
     * 返回的json中,content为日志列表,id字段为日志ID列表,用于上传成功时删除需要删除的日志
     */
    public synchronized JSONObject getLogs() {
        JSONObject json = new JSONObject();
        JSONArray contentArray = new JSONArray();
        StringBuilder ids = new StringBuilder();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.openDatabase();
            // Ordering by id returns logs in insertion order, which keeps contents and ids aligned
            // by position.
            cursor = database.rawQuery("select " + COLUMN_CONTENT + "," + COLUMN_ID + " from " +
                    TABLE_NAME + " where accid =? order by  id", new String[]{UserSession.getInstance().getAccid()});
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
                contentArray.put(content);
                // For rows with ids 3, 5 and 9 this builds "3,5,9,", and the trailing comma is
                // removed below to give "3,5,9".
                ids.append(id).append(",");
            }
            json.putOpt("content", contentArray);
            // With no rows, lastIndexOf returns -1 and "id" becomes an empty string while
            // "content" is an empty array.
            int lastComma = ids.lastIndexOf(",");
            if (lastComma != -1)
                ids.deleteCharAt(lastComma);
            json.putOpt("id", ids.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper == null) {
                return json;
            }
            dbHelper.closeDatabase();
        }
        return json;
    }

    /**
     * 尚未上传的日志数
     */
    public synchronized int getLogCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.openDatabase();
            cursor = database.rawQuery("select count(*) from " + TABLE_NAME + " where accid =? ", new String[]{UserSession.getInstance().getAccid()});
            if (cursor.moveToFirst()) {
                // Returning from inside try still runs the finally block, so the cursor and
                // connection are released.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper == null) {
                return 0;
            }
            dbHelper.closeDatabase();
        }
        return 0;
    }

    /**
     * 根据Id删除日志
     */
    public synchronized void deleteByIds(String ids) {
        try {
            SQLiteDatabase database = dbHelper.openDatabase();
            // ids is inserted into the SQL text directly, so it must be the comma-separated
            // numeric list produced by getLogs; the account clause keeps another account's rows
            // with the same ids from being deleted.
            database.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_ID + " in (" + ids + ") "
                    + "and " + COLUMN_ACCID + " = ?", new Object[]{UserSession.getInstance().getAccid()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper == null) {
                return;
            }
            dbHelper.closeDatabase();
        }
    }

}
