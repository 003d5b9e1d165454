/*
 * Stores free-form log strings with the current time in a local SQLite table and returns all of
 * them at once as a JSON array, oldest first. Like the other log DAOs, it goes through the shared
 * AppLogDbHelper counter, opening at the start of each call and closing in finally. It prints any
 * failure rather than throwing it.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * @ Description：基础信息数据库
 */

public class AppOnlineLogDao {

    private static final String TABLE = "xm_app_online_log";
    /**
     * Public so that AppLogDbHelper.onCreate can create the table, while the table name itself
     * stays private to this class.
     */
    public static final String CREATE_TABLE = "create table " + TABLE + "(id  integer primary key autoincrement not null,date text,timestamp integer,content text)";

    private static final String ITEM_CONTENT = "content";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_DATE = "date";
    private static final String ITEM_ROW_ID = "id";

    private AppLogDbHelper helper;

    private static AppOnlineLogDao mInstance;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppOnlineLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    public static AppOnlineLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppOnlineLogDao.class) {
                if (mInstance == null) {
                    mInstance = new AppOnlineLogDao(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 删除日志表的日志
     *
     * @param count 需要删除的条数
     */
    public synchronized void deleteLog(int count) {
        try {
            // Removes the count oldest rows by id. After queryLog returned n entries, deleteLog(n)
            // drops those same entries if nothing was removed in between. Because SQLite treats a
            // negative limit as no limit, a negative count clears the table.
            helper.openDatabase()
                    .execSQL("delete from " + TABLE + " where " + ITEM_ROW_ID + " in " + "(select " + ITEM_ROW_ID + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit " + count + ")");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

    /**
     * 插入日志表
     *
     * @param log 需要插入数据库的日志
     */
    public synchronized void insetLog(String log) {
        try {
            SQLiteDatabase database = helper.openDatabase();
            // Unlike the other DAOs, this one takes the time at insertion, not from the log
            // itself.
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(ITEM_DATE, sdf.format(new Date(time)));
            values.put(ITEM_TIMESTAMP, time);
            values.put(ITEM_CONTENT, log);
            database.insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

    /**
     * 从日志表查询出全部日志
     *
     * @return 日志列表
     */
    public JSONArray queryLog() {
        JSONArray logs = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = helper.openDatabase()
                    .rawQuery("select " + ITEM_CONTENT + " from " + TABLE + " order by " + ITEM_ROW_ID, null);
            while (cursor.moveToNext()) {
                logs.put(cursor.getString(cursor.getColumnIndex(ITEM_CONTENT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
        return logs;
    }
}
