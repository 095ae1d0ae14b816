/*
 * Plays rounds of GamePlayActivity under Robolectric and checks them through GameView's fields:
 * the countdown, a level change, steering, the crash and the game-over screen. The frames it draws
 * land in Host.ShadowScreen's shared bitmap. SetUp clears Host's media record before the activity
 * is built, then reaches the GameView through its layout. The game loop advances on its own while
 * Host.Await idles the main looper. Pausing the controller holds the loop still, as the test
 * itself checks with _GameTime, so fields can be set between pause and resume without racing it.
 */
package com.eldevex.cargame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.eldevex.cargame.Classes.CScore;
import com.eldevex.cargame.Classes.Enemy;
import com.eldevex.cargame.Host;
import com.eldevex.cargame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * Rounds played on GamePlayActivity's real loop, drawn into Host.ShadowScreen's bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.ShadowScreen.class)
public class GameTest {
    /**
     * Built anew in SetUp for each test; _View is reached through the layout and not through a
     * field of the activity.
     */
    private ActivityController<GamePlayActivity> _Controller;
    private GamePlayActivity _Game;
    private GameView _View;

    @Before
    public void SetUp() {
        // Must come before the activity is built, so that the background-music player made during
        // setup is recorded in Host.Players.
        Host.Media();
        _Controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
        _Game = _Controller.get();
        // The GameView is taken as the first child of lvitem; the cast fails if the layout puts
        // anything else there.
        _View = (GameView) ((LinearLayout) _Game.findViewById(R.id.lvitem)).getChildAt(0);
    }

    @After
    public void TearDown() {
        // Takes the activity through pause, stop and destroy, so the next test builds and plays a
        // fresh one.
        _Controller.pause().stop().destroy();
    }

    private void Tap(float x, float y) {
        // Sends only a touch-down at the given view coordinates; steering and Try Again both react
        // to it without a matching up event.
        _View.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void AwaitRound() throws InterruptedException {
        // A count of 4 or more means the countdown is over; the first test sees 1, 2 and 3 before
        // that while no ticks pass.
        Host.Await(() -> _View._CountDown._Count >= 4);
    }

    /** Moves an enemy into the middle lane, which neither of the player's lanes touches. */
    private void ToMiddleLane(Enemy _Enemy, int y) {
        // Centres the enemy horizontally: on the 320 px host screen, a car w px wide gets x = 160
        // - w/2, clear of both player lanes.
        _Enemy._CurPos.set(_View._ScreenX / 2 - _Enemy._Bitmap.getWidth() / 2, y);
    }

    private void Crash() throws InterruptedException {
        // Putting the first enemy exactly on the player's position makes their areas overlap. The
        // crash counts as handled once the round's score has been stored.
        _View._Enemy1._CurPos.set(_View._Player._CurPos.x, _View._Player._CurPos.y);
        Host.Await(() -> CScore.GetScores(RuntimeEnvironment.getApplication()).length > 0);
    }

    @Test
    public void ARoundCountsDownSteersAndEndsInACrash() throws InterruptedException {
        // The view takes its size from ShadowScreen's W x H bitmap.
        assertTrue(Host.Playing(R.raw.backaudio));
        assertEquals(Host.W, _View._ScreenX);
        assertEquals(Host.H, _View._ScreenY);
        // The host's first frame can come over a second after the view is made, so the countdown
        // is started afresh, as Try Again does.
        _Controller.pause();
        _View.InitValues();
        _Controller.resume();
        Set<Integer> _Seen = new HashSet<>();
        // Each idle pass records the count shown and requires the tick counter to stay at 0 until
        // the count reaches 4, so nothing moves during the countdown.
        Host.Await(() -> {
            long _Ticks = _View._GameTime;
            int _Count = _View._CountDown._Count;
            _Seen.add(_Count);
            assertTrue(_Count >= 4 || _Ticks == 0);
            return _Count >= 4;
        });
        // Counts 1, 2 and 3 must each have been seen at least once.
        assertTrue(_Seen.containsAll(Set.of(1, 2, 3)));

        // While paused, the first enemy goes to the last row so that it runs off the bottom and is
        // placed again, and the other two go one screen height above so they stay off screen.
        _Controller.pause();
        float _Road = _View._RoadStrip._Bottom;
        ToMiddleLane(_View._Enemy1, _View._ScreenY - 1);
        ToMiddleLane(_View._Enemy2, -_View._ScreenY);
        ToMiddleLane(_View._Enemy3, -_View._ScreenY);
        // Starts two ticks short of 500. The 50 ms sleep then shows that no tick runs while
        // paused, and by tick 510 the level must have gone from 1 to 2.
        _View._GameTime = 498;
        Thread.sleep(50);
        assertEquals(498, _View._GameTime);

        _Controller.resume();
        Host.Await(() -> _View._GameTime >= 510);
        assertEquals(2, _View._Level);
        // Enemy1 must have left the bottom and been placed again above the screen, Enemy2 must
        // have moved down, and the road strip must have moved.
        assertTrue(_View._Enemy1._CurPos.y < 0);
        assertTrue(_View._Enemy2._CurPos.y > -_View._ScreenY);
        assertTrue(_View._RoadStrip._Bottom != _Road);
        _Controller.pause();
        // The re-placed enemy may have landed in a player lane, so it is moved back to the middle
        // before steering.
        ToMiddleLane(_View._Enemy1, _View._Enemy1._CurPos.y);
        _Controller.resume();

        // A tap right of centre sets Flag_Right, which clears once the car reaches its right
        // position at the same height.
        Tap(_View._ScreenX * 3 / 4f, 200);
        Host.Await(() -> !_View._Player.Flag_Right);
        assertEquals(_View._Player._RightPos.y, _View._Player._CurPos.y);
        assertTrue(_View._Player._CurPos.x > _View._ScreenX / 2);
        // A tap left of centre steers back until x equals _LeftPos.x.
        Tap(_View._ScreenX / 4f, 200);
        Host.Await(() -> !_View._Player.Flag_Left);
        assertEquals(_View._Player._LeftPos.x, _View._Player._CurPos.x);

        // The stored score must equal the ticks played, and the crash sound must be playing.
        Crash();
        assertEquals(_View._GameTime, CScore.GetScores(RuntimeEnvironment.getApplication())[0]._Score);
        assertTrue(Host.Playing(R.raw.crash));
        // Column 25 of the last frame is read: the game-over screen must be red-dominated at
        // mid-height and green-dominated just inside the Try Again button's top.
        int _Bar = Host.ShadowScreen.screen.getPixel(25, _View._ScreenY / 2);
        assertTrue(Color.red(_Bar) > 2 * Color.green(_Bar));
        int _Button = Host.ShadowScreen.screen.getPixel(25, (int) _View._GameOver._BtnTryAgain._Top + 5);
        assertTrue(Color.green(_Button) > 2 * Color.red(_Button));
    }

    @Test
    public void TryAgainStartsANewRoundOnlyFromInsideTheButton() throws InterruptedException {
        AwaitRound();
        Crash();
        // A tap at y = 10 lies above the button, so the crash state stays.
        Tap(_View._ScreenX / 2f, 10);
        assertTrue(_View._IsCollision);

        // One pixel inside the top edge restarts the round: level 1, zero ticks and the countdown
        // back at 1 or less.
        Tap(_View._ScreenX / 2f, _View._GameOver._BtnTryAgain._Top + 1);
        assertFalse(_View._IsCollision);
        assertTrue(_View._CountDown._Count <= 1);
        assertEquals(1, _View._Level);
        assertEquals(0, _View._GameTime);
    }

    @Test
    public void BackLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first press only shows the exit toast.
        _Game.onBackPressed();
        assertEquals(_Game.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(_Game.isFinishing());
        // After 2000 ms of idling the earlier press no longer counts, so the next press toasts
        // again, and only the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        ShadowToast.reset();
        _Game.onBackPressed();
        assertEquals(_Game.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(_Game.isFinishing());
        _Game.onBackPressed();
        assertTrue(_Game.isFinishing());
    }
}
