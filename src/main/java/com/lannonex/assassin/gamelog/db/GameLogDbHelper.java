/*
 * Holds a single SQLiteOpenHelper for the game log database and shares one writable connection
 * through a reference count. openDatabase increments the count, and only the caller that takes it
 * from 0 to 1 opens the connection. closeDatabase decrements it and closes the connection when it
 * reaches 0. Every openDatabase call therefore needs exactly one matching closeDatabase call. The
 * database file is named after the log table.
 */
package com.lannonex.assassin.gamelog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class GameLogDbHelper extends SQLiteOpenHelper {

     /**
      * Raising this version runs onUpgrade, which drops the table and discards all stored logs.
      */
     private static final int DB_VERSION = 2;

     /**
      * Counts callers currently holding the shared connection.
      */
     private AtomicInteger openCount = new AtomicInteger();

     private GameLogDbHelper(Context context) {
         super(context, GameLogStore.TABLE_NAME, null, DB_VERSION);
     }

     private static GameLogDbHelper sInstance;

     public static GameLogDbHelper getInstance(Context context) {
         if (sInstance == null) {
             synchronized (GameLogDbHelper.class) {
                 if (sInstance == null) {
                     sInstance = new GameLogDbHelper(context);
                 }
             }
         }
         return sInstance;
     }

     private SQLiteDatabase database;

     public synchronized SQLiteDatabase openDatabase() {
         if (openCount.incrementAndGet() == 1) {
             // A later open after the count returns to zero reopens here, so callers must not keep
             // the returned database past their closeDatabase call.
             database = getWritableDatabase();
         }
         return database;
     }

     @Override
     public void onCreate(SQLiteDatabase db) {
         db.execSQL(GameLogStore.SQL_CREATE_TABLE);
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         // Logs are not migrated; the table is recreated empty.
         db.execSQL(GameLogStore.SQL_DROP_TABLE);
         db.execSQL(GameLogStore.SQL_CREATE_TABLE);
     }

     public synchronized void closeDatabase() {
         try {
             int upCount = openCount.decrementAndGet();
             if (upCount == 0) {
                 if (database != null) {
                     database.close();
                 }
             }
 
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
 
 }
