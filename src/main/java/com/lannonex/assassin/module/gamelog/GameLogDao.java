/*
 * Stores game log entries in a SQLite table, each tagged with the current account's accid from
 * UserManager, and reads, counts and deletes them for that account only. Each public method is
 * synchronized, opens the database through GameLogDbHelper's counted openDatabase and calls
 * closeDatabase in finally, so opens and closes stay paired. getLogs returns the contents with a
 * comma-joined id string that can be passed back to deleteByIds to remove exactly those rows.
 * Errors are printed and swallowed: insert and deleteByIds then change nothing, getLogs returns
 * what it had built so far, and getCount returns 0.
 */
package com.lannonex.assassin.module.gamelog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonex.assassin.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：游戏日志数据库操作类
 */
public class GameLogDao {
    public static final String TABLE_NAME = "assassin_app_game_log";
    public static final String COLUMN_ID = "id";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_ACCID = "accid";

    /**
     * The autoincrement id orders entries by insertion; date holds formatted text and timestamp
     * the same moment in epoch milliseconds.
     */
    public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME + "("
            + COLUMN_ID + "  integer primary key autoincrement not null,"
            + COLUMN_DATE + " text,"
            + COLUMN_TIMESTAMP + " integer,"
            + COLUMN_CONTENT + " text,"
            + COLUMN_ACCID + " text)";
    /**
     * Used by GameLogDbHelper.onUpgrade before the table is recreated.
     */
    public static final String SQL_DROP_TABLE = "drop table " + TABLE_NAME;

    private static GameLogDao instance;
    private GameLogDbHelper dbHelper;
    private SimpleDateFormat dateFormat;

    private GameLogDao(Context context) {
        dbHelper = GameLogDbHelper.getInstance(context);
        // SimpleDateFormat keeps internal state, and this shared instance is used only inside the
        // synchronized insert.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    }

    public static GameLogDao getInstance(Context context) {
        if (instance == null) {
            synchronized (GameLogDao.class) {
                if (instance == null) {
                    instance = new GameLogDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * description 插入一条日志
     */
    public synchronized void insert(String content) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // One reading of the clock feeds both the date text and the timestamp column, so the
            // two always agree.
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DATE, dateFormat.format(new Date(timestamp)));
            values.put(COLUMN_TIMESTAMP, timestamp);
            values.put(COLUMN_CONTENT, content);
            values.put(COLUMN_ACCID, UserManager.getInstance().getAccid());
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * description 获取所有的内容和ID
     */
    public synchronized JSONObject getLogs() {
        Cursor cursor = null;
        JSONObject jsonObj = new JSONObject();
        JSONArray contents = new JSONArray();
        StringBuilder idSb = new StringBuilder("");
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Ordering by id keeps the content array and the id list in the same order; example:
            // rows 3, 5 and 9 give three content strings and id "3,5,9".
            cursor = db.rawQuery("select " + COLUMN_CONTENT + "," + COLUMN_ID + " from " + TABLE_NAME
                    + " where " + COLUMN_ACCID + " =? order by " + " " + COLUMN_ID, new String[]{UserManager.getInstance().getAccid()});
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
                contents.put(content);
                idSb.append(id + ",");
            }
            jsonObj.putOpt("content", contents);
            // Drops the trailing comma; with no rows there is none, lastIndexOf gives -1 and id
            // becomes an empty string.
            int lastIndexOf = idSb.lastIndexOf(",");
            if (lastIndexOf != -1) {
                idSb.deleteCharAt(lastIndexOf);
            }
            jsonObj.putOpt("id", idSb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return jsonObj;
    }

    /**
     * description 获取数据表内数据的条目
     */
    public synchronized int getCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where " + COLUMN_ACCID + " =? ", new String[]{UserManager.getInstance().getAccid()});
            // count(*) yields one row; returning here still runs the finally block, so the cursor
            // and database are closed.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return 0;
    }


    /**
     * description 删除查询到的所有数据
     *
     * @param ids 所有的id拼接的字符串,中间以逗号隔开
     */
    public synchronized void deleteByIds(String ids) {
        try {
            SQLiteDatabase database = dbHelper.openDatabase();
            // 每个id与accid都作为绑定参数传入
            String[] idArray = ids.split(",");
            StringBuilder placeholders = new StringBuilder();
            Object[] args = new Object[idArray.length + 1];
            for (int index = 0; index < idArray.length; index++) {
                if (index > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args[index] = idArray[index].trim();
            }
            args[idArray.length] = UserManager.getInstance().getAccid();
            // The accid condition limits deletion to the current account's rows, even if the list
            // names ids owned by another account.
            database.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_ID + " in (" + placeholders + ") and " + COLUMN_ACCID + " = ?", args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
