/*
 * Stores activity log records in a local SQLite table and hands them back in insertion order, so
 * callers can read a batch, send it, then drop the same batch. All instances share the single
 * AppLogDbHelper, and every method opens the database through its reference counter and closes it
 * in finally. Any failure is printed and swallowed rather than thrown. Insert and delete are
 * synchronized on the single instance, and reads return an empty list or zero when the query
 * fails.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.xmlog.bean.XMActivityBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ Description：activity流水数据库
 */

public class AppActivityLogDao {

    public static final String TABLE = "xm_app_act_log";
    /**
     * AppLogDbHelper.onCreate creates this schema; the autoincrement id gives the insertion order
     * that queryLog and deleteLog both sort by.
     */
    public static final String CREATE_TABLE = "create table " + TABLE
            + "(id  integer primary key autoincrement not null,date text,timestamp integer,actentryid text,entrytype text,actid text,subactid text,materialid text,type text)";

    private static final String ITEM_DATE = "date";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_ACTENTRYID = "actentryid";
    private static final String ITEM_ENTRYTYPE = "entrytype";
    private static final String ITEM_ACTID = "actid";
    private static final String ITEM_SUBACTID = "subactid";
    private static final String ITEM_MATERIALID = "materialid";
    private static final String ITEM_TYPE = "type";
    private static final String ITEM_ROW_ID = "id";

    private static AppActivityLogDao mInstance;

    private AppLogDbHelper helper;

    /**
     * Formats only the human-readable date column; the timestamp column holds the raw milliseconds
     * that queryLog reads back. SimpleDateFormat is not thread-safe, and its only use here is
     * inside the synchronized insetLog.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppActivityLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    public static AppActivityLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppActivityLogDao.class) {
                if (mInstance == null) {
                    // Keeps the application context, so the singleton never holds on to an
                    // activity passed in by a caller.
                    mInstance = new AppActivityLogDao(context.getApplicationContext());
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
            // Removes the count rows with the lowest ids, which are the same rows a prior
            // queryLog(count) returned if nothing was deleted in between. With ids 5, 6, 7 and
            // count 2, rows 5 and 6 go. A count of 0 deletes nothing, and because SQLite treats a
            // negative limit as no limit, a negative count deletes every row.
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
    public synchronized void insetLog(XMActivityBean log) {
        try {
            SQLiteDatabase database = helper.openDatabase();
            long time = log.getActTime();
            ContentValues values = new ContentValues();
            // The bean's action time, not the current time, sets both the date and the timestamp.
            values.put(ITEM_DATE, sdf.format(new Date(time)));
            values.put(ITEM_TIMESTAMP, time);
            values.put(ITEM_ACTENTRYID, log.getActentryid());
            values.put(ITEM_ENTRYTYPE, log.getEntrytype());
            values.put(ITEM_ACTID, log.getActid());
            values.put(ITEM_SUBACTID, log.getSubactid());
            values.put(ITEM_MATERIALID, log.getMaterialid());
            values.put(ITEM_TYPE, log.getType());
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
     * 从日志表查询出若干日志
     *
     * @param count 需要查询的条数
     * @return 日志列表
     */
    public List<XMActivityBean> queryLog(int count) {
        List<XMActivityBean> logs = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.openDatabase()
                    .rawQuery("select * from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            // Each row is rebuilt from its timestamp column; the date text column is not read
            // back.
            while (cursor.moveToNext()) {
                logs.add(new XMActivityBean.Builder()
                        .setActentryid(cursor.getString(cursor.getColumnIndex(ITEM_ACTENTRYID)))
                        .setEntrytype(cursor.getString(cursor.getColumnIndex(ITEM_ENTRYTYPE)))
                        .setActid(cursor.getString(cursor.getColumnIndex(ITEM_ACTID)))
                        .setSubactid(cursor.getString(cursor.getColumnIndex(ITEM_SUBACTID)))
                        .setMaterialid(cursor.getString(cursor.getColumnIndex(ITEM_MATERIALID)))
                        .setType(cursor.getString(cursor.getColumnIndex(ITEM_TYPE)))
                        .setActTime(cursor.getLong(cursor.getColumnIndex(ITEM_TIMESTAMP)))
                        .build());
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

    /**
     * 获得日志表的条数
     *
     * @return 日志条数
     */
    public int queryLogNumber() {
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = helper.openDatabase().rawQuery("select count(*) from " + TABLE, null);
            // With no rows, count(*) still returns one row holding 0; result also stays 0 if the
            // query throws.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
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
        return result;
    }
}
