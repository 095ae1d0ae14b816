/*
 * Defines and creates the SQLite database that holds one score table, with an autoincrement id
 * column and a score column. SQLiteOpenHelper runs onCreate on first open and onUpgrade when the
 * stored version is below DATABASE_VERSION. The upgrade drops the table and recreates it, so every
 * stored score is lost.
 */
package com.eldevex.cargame.Helpers.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    // Table
    public static final String TABLE_SCORE = "tblscores";
    public static final String COLUMN_SCORE_ID = "_id";
    public static final String COLUMN_SCORE_SCORE = "tblscore_score";
    private static final String TAG = "MySQLiteHelper";
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Data_db.db";
    /**
     * The declared type "long" matches none of SQLite's affinity keywords, so the score column
     * gets NUMERIC affinity.
     */
    private static final String TABLE_SCORE_CREATE = "create table "
            + TABLE_SCORE + " (" + COLUMN_SCORE_ID + " integer primary key autoincrement, "
            + COLUMN_SCORE_SCORE + " long);";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.i(TAG, "Creating Db");
        database.execSQL(TABLE_SCORE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVer) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVer + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE);
        onCreate(db);
    }

}
