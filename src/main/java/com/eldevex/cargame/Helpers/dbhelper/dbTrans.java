/*
 * Runs single statements against the score database, each in a short-lived connection. Every
 * operation opens a writable database through MySQLiteHelper, runs its statement and closes the
 * database again in a finally block. GetResults is the exception: it leaves the connection open
 * for its cursor. The one database field is the state all methods share, since OpenConnection
 * fills it and CloseConnection empties it. Errors are logged and swallowed, so reads then return
 * 0, false, an empty string or null.
 */
package com.eldevex.cargame.Helpers.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbTrans {

    private static final String TAG = "dbTrans";
    /**
     * Null means no connection is held; OpenConnection reuses a non-null value instead of opening
     * again.
     */
    private SQLiteDatabase database = null;
    private MySQLiteHelper dbHelper;
    private Context _Context;

    public dbTrans(Context _Context) {
        this._Context = _Context;
        dbHelper = new MySQLiteHelper(_Context);
    }

    /**
     * Returns at once if a connection is already held. After a failure it loops straight back with
     * no delay, so the call blocks until getWritableDatabase succeeds.
     */
    public void OpenConnection() {
        // Keep retrying until a writable database is obtained
        while (true) {

            if (database != null)
                break;

            try {

                database = dbHelper.getWritableDatabase();

            } catch (Exception e) {

                Log.e(TAG, "Error: Opening Connection, Trying Again");

            }

        }

    }

    /**
     * The field is cleared only after an open database is closed. A non-null field whose database
     * is already closed stays set, and OpenConnection would then reuse it.
     */
    public void CloseConnection() {

        if (database != null) {
            try {
                if (database.isOpen()) {
                    database.close();

                    database = null;

                }
            } catch (Exception e) {
                Log.e(TAG, "Error: Closing Connection");
            }
        }
    }

    public void Insert(String TableName, ContentValues values) {
        OpenConnection();

        try {

            if (database == null) {

                Log.e(TAG, "Database is Null");

            } else {

                database.insert(TableName, null, values);

            }

        } catch (Exception e) {

            Log.e(TAG, "Error: Insert Values !!!\n" + e.toString());

        } finally {

            CloseConnection();

        }
    }

    /**
     * Inserts the rows one by one, with no transaction. The first failure stops the loop, earlier
     * rows stay written, and the logged number is the failing index.
     */
    public void Insert(String TableName, ContentValues[] values) {

        int i = 0;

        OpenConnection();

        try {

            for (i = 0; i < values.length; i++) {
                database.insert(TableName, null, values[i]);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error: Insert Values: " + String.valueOf(i));
        } finally {

            CloseConnection();

        }
    }

    public void Update(String TableName, ContentValues values, String WhereClause,
                       String Value) {
        OpenConnection();

        try {

            String strRef[] = {Value};

            // WhereClause is a single column name: "=?" is appended and Value is bound to it. For
            // example, "_id" and "3" give "_id=?" with the argument "3".
            database.update(TableName, values, WhereClause + "=?", strRef);

        } catch (Exception e) {

            Log.e(TAG, "Error: Update Values!!!\n" + e.toString());

        } finally {

            CloseConnection();

        }

    }

    public void Delete(String TableName, String WhereClause, String Value) {

        OpenConnection();

        try {
            String whereArgs[] = {Value};
            // Builds the same single-column "=?" match as Update, so only rows whose column equals
            // Value are removed.
            database.delete(TableName, WhereClause + "=?", whereArgs);

        } catch (Exception e) {

            Log.e(TAG, "Error: Update Values!!!\n" + e.toString());

        } finally {

            CloseConnection();

        }

    }

    public void TruncateTable(String TableName) {
        OpenConnection();

        try {

            // A null where clause deletes every row. The table itself and its autoincrement
            // counter remain.
            database.delete(TableName, null, null);

        } catch (Exception e) {

            Log.e(TAG, "Error: Truncate Table");

        } finally {

            CloseConnection();

        }
    }

    /**
     * Any nonzero count of matching rows gives true. A failed query leaves i at 0, so it reports
     * false.
     */
    public boolean CheckExists(String TableName, String ColumnName, String Value) {
        OpenConnection();
        int i = 0;

        try {

            String strref[] = {Value};

            Cursor c = database.rawQuery(
                    "Select count(*) FROM " + TableName + " where "
                            + ColumnName + " =?", strref);

            // count(*) always yields exactly one row, so moveToFirst lands on it.
            c.moveToFirst();

            i = c.getInt(0);
            c.close();

        } catch (Exception e) {

            Log.e(TAG, "Error: Checking Exists!!!" + e.toString());

        } finally {

            CloseConnection();

        }
        return (i != 0);
    }

    public int GetCount(String TableName) {
        OpenConnection();
        int i = 0;

        try {

            Cursor c = database.rawQuery(
                    "Select count(*) FROM " + TableName, null);

            c.moveToFirst();

            i = c.getInt(0);
            c.close();

        } catch (Exception e) {
            Log.e(TAG, "Error: Getting Count");
        } finally {
            CloseConnection();
        }
        return i;
    }

    /**
     * Returns the column's maximum as text. The result is "" for an empty table, where max gives
     * NULL, or after an error.
     */
    public String GetMaxDate(String TableName, String ColumnName) {
        OpenConnection();
        String i = "";

        try {

            Cursor c = database.rawQuery("Select max(" + ColumnName + ")"
                    + " FROM " + TableName, null);

            c.moveToFirst();

            String d = c.getString(0);
            c.close();

            if (d != null) {
                i = d;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error: Getting Count MaxDate Table: " + TableName
                    + e.toString());
        } finally {
            CloseConnection();
        }
        return i;
    }

    /**
     * The connection stays open for the returned cursor, which the caller closes before calling
     * CloseConnection; a failed query closes the connection and returns null.
     */
    public Cursor GetResults(String Query) {
        OpenConnection();
        try {

            Cursor c = database.rawQuery(Query, null);
            // The cursor is returned already on its first row, so a caller that starts with
            // moveToNext skips that row.
            c.moveToFirst();

            return c;

        } catch (Exception e) {

            Log.e(TAG, "Error: Getting Result From Query");

            CloseConnection();

            return null;

        }
    }

}
