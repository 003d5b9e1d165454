/*
 * Opens the game log SQLite database and shares one writable connection among callers through an
 * open counter, closing it only when the last caller releases it.
 */
package com.lannonex.assassin.module.gamelog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description：游戏日志数据库
 */
public class GameLogDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 2;

    private static GameLogDbHelper instance;

    // 打开计数器
    private AtomicInteger openCount = new AtomicInteger();
    //数据库
    private SQLiteDatabase database;

    private GameLogDbHelper(Context context) {
        // The database file takes the table's name; raising DB_VERSION above the stored version
        // triggers onUpgrade.
        super(context, GameLogDao.TABLE_NAME, null, DB_VERSION);
    }

    public static GameLogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GameLogDbHelper.class) {
                if (instance == null) {
                    instance = new GameLogDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the open that raises the count to 1 fetches the database; later opens reuse it.
     * Example: two opens make the count 2; the first close leaves 1 and the database open, the
     * second reaches 0 and closes it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = this.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        try {
            if (openCount.decrementAndGet() == 0) {
                if (database != null) {
                    database.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(GameLogDao.SQL_CREATE_TABLE);
    }

    /**
     * Upgrading drops and recreates the table, so every stored log entry is discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(GameLogDao.SQL_DROP_TABLE);
        db.execSQL(GameLogDao.SQL_CREATE_TABLE);
    }
}
