/*
 * Checks ScoresActivity and the score store behind CScore: highest-first order with ranks, the
 * empty state's start-game button, a cap of twenty kept scores, and that a dbTrans query cursor
 * reaches rows past its first window. Each test starts from a fresh application, so the store
 * holds only what that test inserts, as the empty-state test relies on.
 */
package com.eldevex.cargame.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.eldevex.cargame.Classes.CScore;
import com.eldevex.cargame.Helpers.dbhelper.dbTrans;
import com.eldevex.cargame.Host;
import com.eldevex.cargame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    private final Context _Context = RuntimeEnvironment.getApplication();

    @Test
    public void StoredScoresListHighestFirstAndTheBackArrowCloses() {
        // Inserted out of order, 5, 300 and 42 must be listed as 300, 42 and 5, ranked 1. to 3.
        for (long _Score : new long[]{5, 300, 42})
            CScore.InsertScore(new CScore(_Score), _Context);
        ScoresActivity _Screen = Robolectric.buildActivity(ScoresActivity.class).setup().get();
        View rcv = _Screen.findViewById(R.id.rcv);
        assertEquals(List.of("1.", "2.", "3."), Host.Texts(rcv, R.id.txtsno));
        assertEquals(List.of("300", "42", "5"), Host.Texts(rcv, R.id.txtscore));
        assertEquals(View.VISIBLE, _Screen.findViewById(R.id.lvmiddle).getVisibility());
        assertEquals(View.GONE, _Screen.findViewById(R.id.lvnoresult).getVisibility());
        assertEquals(View.GONE, _Screen.findViewById(R.id.lvadshow).getVisibility());

        // The back arrow has no id here, so it is found as the toolbar's ImageButton child;
        // clicking it must finish the screen.
        ViewGroup toolbar = _Screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(_Screen.isFinishing());
    }

    @Test
    public void WithNoScoresStartGameOpensTheGameAndClosesTheList() {
        ScoresActivity _Screen = Robolectric.buildActivity(ScoresActivity.class).setup().get();
        assertEquals(View.GONE, _Screen.findViewById(R.id.lvmiddle).getVisibility());
        assertEquals(View.VISIBLE, _Screen.findViewById(R.id.lvnoresult).getVisibility());
        // With nothing stored, the start-game button must open the game and close the list.
        _Screen.findViewById(R.id.btnstartgame).performClick();
        assertEquals(GamePlayActivity.class.getName(), shadowOf(_Screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(_Screen.isFinishing());
    }

    @Test
    public void OnlyTheBestTwentyScoresAreKept() {
        for (int i = 0; i < 25; i++)
            CScore.InsertScore(new CScore((i * 7) % 25 + 1), _Context);
        CScore[] _Kept = CScore.GetScores(_Context);
        long[] _Scores = new long[_Kept.length];
        for (int i = 0; i < _Kept.length; i++)
            _Scores[i] = _Kept[i]._Score;
        long[] _Best = new long[20];
        for (int i = 0; i < 20; i++)
            _Best[i] = 25 - i;
        // Only the best twenty must remain, from 25 down to 6, highest first.
        assertArrayEquals(_Best, _Scores);
    }

    @Test
    public void AQueryCursorReadsPastItsFirstWindow() {
        dbTrans db = new dbTrans(_Context);
        // 3000 rows of a 1000-character text each come to about 3 MB, more than one cursor window
        // holds, so moveToLast must load a later window to read x = 3000.
        Cursor cursor = db.GetResults("WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n LIMIT 3000)"
                + " SELECT x, printf('%01000d', x) FROM n");
        assertTrue(cursor.moveToLast());
        assertEquals(3000, cursor.getInt(0));
        cursor.close();
        db.CloseConnection();
    }
}
