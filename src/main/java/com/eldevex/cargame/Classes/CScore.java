/*
 * Holds a stored score and the static helpers that read and write table tblscores through dbTrans.
 * InsertScore adds a row and then trims the table to AppConfig.MAXSCORESAVE by deleting the lowest
 * score repeatedly. GetScores returns every row as a CScore array, highest first. Each helper
 * opens its own dbTrans and closes it after use. Rows map to objects by column position, with
 * column 0 as _id and column 1 as the score.
 */
package com.eldevex.cargame.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.eldevex.cargame.AppConfigs.AppConfig;
import com.eldevex.cargame.Helpers.dbhelper.dbTrans;

public class CScore {

    private static final String TAG = "CScore";

    //Table Properties
    public int _id;
    public long _Score;

    public CScore() {
    }

    public CScore(long Score) {
        this._Score = Score;
    }

    public static void InsertScore(CScore _Score, Context _Context) {
        try {
            ContentValues values = new ContentValues();
            dbTrans db = new dbTrans(_Context);
            // The long score is stored as its decimal string.
            values.put("tblscore_score", String.valueOf(_Score._Score));
            db.Insert("tblscores", values);

            // The trim runs after the insert: with 20 rows saved and a limit of 20, a 21st insert
            // makes the count 21 and one lowest row is removed.
            while (GetCount(_Context) > AppConfig.MAXSCORESAVE) {
                RemoveSmallestResult(_Context);
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets no sign that the score was
            // not saved.
            Log.e(TAG, e.toString());
        }
    }

    private static long GetCount(Context _Context) {
        long count = 0;
        dbTrans db = new dbTrans(_Context);
        String CountQuery = "SELECT COUNT(*) from tblscores";
        Cursor cursor = db.GetResults(CountQuery);
        // A null cursor leaves the count at 0, which also ends the trim loop in InsertScore.
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            db.CloseConnection();
        }
        return count;
    }

    private static int GetSmallest_ScoreId(Context _Context) {
        int ResultId = 0;

        try {
            dbTrans db = new dbTrans(_Context);
            // Ascending order with limit 1 selects the row with the lowest score; among tied
            // scores, whichever row the database returns first is taken.
            String SQLString = "SELECT * from tblscores order by tblscore_score asc limit 1";

            Cursor cursor = db.GetResults(SQLString);
            if (cursor != null) {
                cursor.moveToFirst();
                ResultId = cursorToCScore(cursor)._id;
                cursor.close();
                db.CloseConnection();
            }
        } catch (Exception e) {

        }
        // Returns 0 when there is no cursor or the query throws.
        return ResultId;
    }

    private static void RemoveSmallestResult(Context _Context) {
        try {
            int ResultId = GetSmallest_ScoreId(_Context);
            dbTrans db = new dbTrans(_Context);

            db.Delete("tblscores", "_id", String.valueOf(ResultId));
            db.CloseConnection();
        } catch (Exception e) {

        }
    }

    public static CScore[] GetScores(Context _Context) {
        CScore[] ReturnValues = null;
        try {
            dbTrans db = new dbTrans(_Context);

            String FetchScores = "Select * from tblscores order by tblscore_score desc";
            Cursor cursor = db.GetResults(FetchScores);
            if (cursor != null) {
                // The array is sized to the row count so every row has a slot, and an empty table
                // yields a zero-length array.
                ReturnValues = new CScore[cursor.getCount()];
                int i = 0;
                // looping through all rows and adding to list
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ReturnValues[i] = cursorToCScore(cursor);

                    i++;
                    cursor.moveToNext();
                }
                cursor.close();
                db.CloseConnection();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error Getting Contents" + "\n" + ex.toString());
            // On any error the caller gets null rather than a partly filled array.
            ReturnValues = null;
        }
        return ReturnValues;
    }

    private static CScore cursorToCScore(Cursor cursor) {
        CScore Result = new CScore();
        //cursor indexes start from 0
        Result._id = cursor.getInt(0);
        Result._Score = cursor.getLong(1);
        return Result;
    }
}
