/*
 * Keeps event log records, each with up to four event names and four values, in a local SQLite
 * table and returns them oldest first, so a caller can read a batch and later delete exactly that
 * batch. It shares the single AppLogDbHelper with the other log tables, opening through its
 * reference counter at the start of each method and closing in finally. Errors are printed and
 * swallowed: inserts and deletes then do nothing, queryLog returns what it has read so far, and
 * queryLogNumber returns 0.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.xmlog.bean.XMEventBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ Description：Event流水数据库
 */

public class AppEventLogDao {

    public static final String TABLE = "xm_app_event_log";
    /**
     * AppLogDbHelper creates this table in onCreate on a fresh install and in onUpgrade when
     * moving from version 1. An existing version 2 database keeps the old schema unless the
     * helper's version and onUpgrade change as well.
     */
    public static final String CREATE_TABLE = "create table " + TABLE
            + "(id  integer primary key autoincrement not null,date text,timestamp integer,event1 text,event2 text,event3 text,event4 text,value1 text,value2 text,value3 text,value4 text,extra text)";

    private static final String ITEM_DATE = "date";
    private static final String ITEM_TIMESTAMP = "timestamp";
    private static final String ITEM_EVENT1 = "event1";
    private static final String ITEM_EVENT2 = "event2";
    private static final String ITEM_EVENT3 = "event3";
    private static final String ITEM_EVENT4 = "event4";
    private static final String ITEM_VALUE1 = "value1";
    private static final String ITEM_VALUE2 = "value2";
    private static final String ITEM_VALUE3 = "value3";
    private static final String ITEM_VALUE4 = "value4";
    private static final String ITEM_EXTRA = "extra";
    private static final String ITEM_ROW_ID = "id";

    private static AppEventLogDao mInstance;

    private AppLogDbHelper helper;

    /**
     * Used only inside the synchronized insetLog, which serializes access to this SimpleDateFormat
     * on the single instance.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private AppEventLogDao(Context context) {
        helper = AppLogDbHelper.getInstance(context);
    }

    public static AppEventLogDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppEventLogDao.class) {
                if (mInstance == null) {
                    // The application context is stored so the long-lived singleton does not keep
                    // a caller's activity alive.
                    mInstance = new AppEventLogDao(context.getApplicationContext());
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
            // Deletes the count oldest rows by ascending id; for ids 10 to 14 and count 3, that
            // removes 10, 11 and 12. The count is concatenated into the SQL, so 0 removes nothing,
            // and a negative value, which SQLite treats as no limit, removes all rows.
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
    public synchronized void insetLog(XMEventBean log) {
        try {
            SQLiteDatabase database = helper.openDatabase();
            // Date and timestamp come from the bean's event time, so records stored late keep the
            // moment the event happened.
            long time = log.getEventTime();
            ContentValues values = new ContentValues();
            values.put(ITEM_DATE, sdf.format(new Date(time)));
            values.put(ITEM_TIMESTAMP, time);
            values.put(ITEM_EVENT1, log.getEvent1());
            values.put(ITEM_EVENT2, log.getEvent2());
            values.put(ITEM_EVENT3, log.getEvent3());
            values.put(ITEM_EVENT4, log.getEvent4());
            values.put(ITEM_VALUE1, log.getValue1());
            values.put(ITEM_VALUE2, log.getValue2());
            values.put(ITEM_VALUE3, log.getValue3());
            values.put(ITEM_VALUE4, log.getValue4());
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
    public List<XMEventBean> queryLog(int count) {
        List<XMEventBean> logs = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.openDatabase()
                    .rawQuery("select * from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit  ? ", new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                logs.add(new XMEventBean.Builder()
                        .setEvent1(cursor.getString(cursor.getColumnIndex(ITEM_EVENT1)))
                        .setEvent2(cursor.getString(cursor.getColumnIndex(ITEM_EVENT2)))
                        .setEvent3(cursor.getString(cursor.getColumnIndex(ITEM_EVENT3)))
                        .setEvent4(cursor.getString(cursor.getColumnIndex(ITEM_EVENT4)))
                        .setValue1(cursor.getString(cursor.getColumnIndex(ITEM_VALUE1)))
                        .setValue2(cursor.getString(cursor.getColumnIndex(ITEM_VALUE2)))
                        .setValue3(cursor.getString(cursor.getColumnIndex(ITEM_VALUE3)))
                        .setValue4(cursor.getString(cursor.getColumnIndex(ITEM_VALUE4)))
                        .setEventTime(cursor.getLong(cursor.getColumnIndex(ITEM_TIMESTAMP)))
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
            // count(*) always produces one row, so moveToFirst succeeds even on an empty table and
            // reads 0.
            cursor = helper.openDatabase().rawQuery("select count(*) from " + TABLE, null);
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
