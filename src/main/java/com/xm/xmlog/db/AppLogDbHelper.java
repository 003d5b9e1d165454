/*
 * Opens the single SQLite file that backs all the log tables, creates their schema, and shares one
 * database connection among the DAOs by counting opens and closes. Every DAO method calls
 * openDatabase before its work and closeDatabase in finally. The connection therefore stays open
 * while any call is in progress and closes when the last one finishes.
 */
package com.xm.xmlog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ Description：日志数据库基类
 */
public class AppLogDbHelper extends SQLiteOpenHelper {

    private static final int VERSION = 2;
    private static final String DEFAULT_DB_NAME = "xm_basic_log.db";

    private static AppLogDbHelper mInstance;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    public static AppLogDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppLogDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppLogDbHelper(context.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    private AppLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private AppLogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppLogDbHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    private AppLogDbHelper(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(AppOnlineLogDao.CREATE_TABLE);
        // This table is created from an inline statement rather than from a DAO constant.
        database.execSQL("create table xm_page_online_log(id  integer primary key autoincrement not null,date text,timestamp integer,content text)");
        database.execSQL(AppActivityLogDao.CREATE_TABLE);
        database.execSQL(AppEventLogDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 lacked the event table. A database created at version 2 already has it from
        // onCreate, so only older files need it added.
        if (oldVersion < 2) {
            database.execSQL(AppEventLogDao.CREATE_TABLE);
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the open that takes the counter from 0 to 1 fetches the writable database; later
        // overlapping calls reuse the same object.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // With two overlapping calls, the counter goes 2, 1, 0 as they close, and only the last
        // close shuts the database that both were using.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
