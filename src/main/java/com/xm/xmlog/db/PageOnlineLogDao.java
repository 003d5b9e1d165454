/*
 * Keeps page log strings in a SQLite table as a first-in, first-out queue. insetLog appends a row
 * stamped with the insert time, queryLogNumber counts the rows, queryLog reads the oldest N
 * contents into a JSONArray, and deleteLog removes the oldest N. queryLog and deleteLog both order
 * by ascending id, so reading N rows and then deleting N removes those same rows, as long as
 * nothing else deletes in between. Every method opens the database through the shared helper and
 * closes it in its finally block, even after an error.
 */
package com.xm.xmlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class PageOnlineLogDao {

    private static final String TABLE = "xm_page_online_log"; 
	private static final String ITEM_ROW_ID = "id";
	private static final String ITEM_DATE = "date";
	private static final String ITEM_TIMESTAMP = "timestamp";
	private static final String ITEM_CONTENT = "content";

    private AppLogDbHelper helper;
	/**
	 * Builds the readable date text stored next to the raw millisecond timestamp; SimpleDateFormat
	 * is not thread-safe, and it is only used inside the synchronized insetLog.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static PageOnlineLogDao mInstance = null;

	/**
	 * The autoincrement id gives the insertion order that queryLog and deleteLog both rely on to
	 * find the oldest rows.
	 */
	public static final String CREATE_TABLE = "create table " 
		+ TABLE + "(" 
		+ ITEM_ROW_ID + "  integer primary key autoincrement not null," 
		+ ITEM_DATE + " text," 
		+ ITEM_TIMESTAMP + " integer," 
		+ ITEM_CONTENT + " text" 
		+ ")";

    private PageOnlineLogDao(Context context){
        this.helper = AppLogDbHelper.getInstance(context);
    }
    
    public static PageOnlineLogDao getInstance(Context context) {
		if (mInstance == null) {
			synchronized (PageOnlineLogDao.class) {
				if (mInstance == null) {
					// The application context is kept so that the singleton does not hold on to an
					// Activity.
					mInstance = new PageOnlineLogDao(context.getApplicationContext());
				}
			}
		}

		return mInstance;
	}

	/**
	 * 删除最早的指定条数
	 * 
	 * @param position 条数
	 */
	public synchronized void deleteLog(int position) {
		try {
            SQLiteDatabase db = helper.openDatabase();
			// The subquery picks the N smallest ids, which are the oldest rows: 0 deletes nothing,
			// and a count larger than the table deletes every row; any exception is printed and
			// swallowed.
			db.execSQL("delete from " + TABLE + " where " + ITEM_ROW_ID + " in (select " + ITEM_ROW_ID + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit " + position + ")");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // Each operation closes what it opened, pairing openDatabase with closeDatabase.
            if (helper != null) {
                helper.closeDatabase();
            }
        }
	}

	/**
	 * 插入一条记录
	 * 
	 * @param content
	 */
	public synchronized void insetLog(String content) {
		try {
            SQLiteDatabase db = helper.openDatabase();
			long timestamp = System.currentTimeMillis();
			ContentValues cv = new ContentValues();
			cv.put(ITEM_DATE, sdf.format(new Date(timestamp)));
			cv.put(ITEM_TIMESTAMP, timestamp);
			cv.put(ITEM_CONTENT, content);
			db.insert(TABLE, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (helper != null) {
                helper.closeDatabase();
            }
        }
	}

	/**
	 * 查询指定条数
	 * 
	 * @param page
	 *            个数
	 * @return
	 */
	public JSONArray queryLog(int page) {
		Cursor cursor = null;
		JSONArray jsonArray = new JSONArray();
		try {
            SQLiteDatabase db = helper.openDatabase();
			// The limit is bound as a string parameter, and rows come back oldest first; if an
			// exception occurs, the rows gathered so far are still returned, possibly none.
			cursor = db.rawQuery("select " + ITEM_CONTENT + " from " + TABLE + " order by " + ITEM_ROW_ID + " asc limit  ? ", new String[] { String.valueOf(page) });
			while (cursor.moveToNext()) {
				jsonArray.put(cursor.getString(cursor.getColumnIndex(ITEM_CONTENT)));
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

		return jsonArray;
	}


	/**
	 * 获取条数
	 *
	 * @return
	 */
	public int queryLogNumber() {
		Cursor cursor = null;
		try {
            SQLiteDatabase db = helper.openDatabase();
			cursor = db.rawQuery("select count(*) from " + TABLE, null);
			// count(*) always yields one row; when this return runs, the finally block still
			// closes the cursor, and any failure falls through to 0.
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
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

		return 0;
	}
    
}
