/*
 * Checks the arithmetic a round rests on directly, without running the game: Player lane moves,
 * Enemy start and speed, RoadStrip movement and wrapping, and the edges of the Try Again button.
 * Each test builds its object for a 700 x 1000 screen and calls its update methods by hand, so
 * positions can be checked to the pixel.
 */
package com.eldevex.cargame.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules a round rests on, on a 700 x 1000 screen at density 1: cars are 100 x 200 px.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context _Context = RuntimeEnvironment.getApplication();

    @Test
    public void PlayerSteersBetweenItsTwoLanes() {
        Player _Player = new Player(_Context, 700, 1000);
        // Start x is 125 and y = 1000 - 200 - 10 = 790. The collision box is inset 10 px on each
        // side: x from 135 to 215, y from 800 to 980.
        assertEquals(125, _Player._CurPos.x);
        assertEquals(790, _Player._CurPos.y);
        assertEquals(new Rect(135, 800, 215, 980), _Player.CollisionArea);

        // 40 updates are enough to reach the right lane at x = 485, where the flag clears and the
        // box moves with the car.
        _Player.Flag_Right = true;
        for (int i = 0; i < 40; i++)
            _Player.UpdatePlayer();
        assertFalse(_Player.Flag_Right);
        assertEquals(485, _Player._CurPos.x);
        assertEquals(new Rect(495, 800, 575, 980), _Player.CollisionArea);

        _Player.Flag_Left = true;
        for (int i = 0; i < 40; i++)
            _Player.UpdatePlayer();
        assertFalse(_Player.Flag_Left);
        assertEquals(125, _Player._CurPos.x);
    }

    @Test
    public void EnemiesStartInALaneAboveThePreviousOneAndSpeedUpByLevel() {
        // Twenty draws check that an enemy always starts in one of the three lanes, and that for
        // -300 it always starts at y = -1000.
        for (int i = 0; i < 20; i++) {
            Enemy _Enemy = new Enemy(_Context, 700, 1000, -300);
            assertTrue(List.of(125, 300, 475).contains(_Enemy._CurPos.x));
            assertEquals(-1000, _Enemy._CurPos.y);
        }
        Enemy _Enemy = new Enemy(_Context, 700, 1000, 0);
        // Level 1 moves an enemy 8 px per update (-700 to -692) and level 3 moves it 12 px (to
        // -680); the collision top stays 10 px below y.
        _Enemy.UpdatePosition(1);
        assertEquals(-692, _Enemy._CurPos.y);
        _Enemy.UpdatePosition(3);
        assertEquals(-680, _Enemy._CurPos.y);
        assertEquals(-670, _Enemy.CollisionArea.top);
    }

    @Test
    public void RoadStripMovesByLevelAndWrapsOnceItsTopStripHasPassed() {
        RoadStrip _Road = new RoadStrip(_Context, 700, 1000);
        _Road._Bottom = 1000;
        _Road.Create();
        // Level 3 moves the road 15 px. Strip 29 sits 29 x 160 px above the bottom with a 6 px
        // half-height, so its bottom is 1015 - 4640 + 6.
        _Road.UpdatePosition(3);
        assertEquals(1015, _Road._Bottom, 0);
        assertEquals(1015 - 29 * 160 + 6, _Road._Strip[29].bottom);

        // One pixel past 1000 + 29 x 160, the top strip has passed, so the update wraps the bottom
        // to 0 and strip 0 spans 175 to 525 across and -6 to 6 down.
        _Road._Bottom = 1000 + 29 * 160 + 1;
        _Road.Create();
        _Road.UpdatePosition(1);
        assertEquals(0, _Road._Bottom, 0);
        assertEquals(new Rect(175, -6, 525, 6), _Road._Strip[0]);
    }

    @Test
    public void TryAgainButtonCountsTouchesOnItsEdges() {
        // On a 700 px screen the button spans 20 to 680 and is 40 px tall. Its edges are
        // inclusive: touches on left/top and right/bottom count, and one pixel outside does not.
        Button _Button = new GameOver(_Context, 700, 1000)._BtnTryAgain;
        int _Left = (int) _Button._Left, _Top = (int) _Button._Top;
        int _Right = (int) _Button._Right, _Bottom = (int) _Button._Bottom;
        assertEquals(20, _Left);
        assertEquals(680, _Right);
        assertEquals(40, _Bottom - _Top);
        assertTrue(_Button.IsClicked(_Left, _Top));
        assertTrue(_Button.IsClicked(_Right, _Bottom));
        assertFalse(_Button.IsClicked(_Left - 1, _Top));
        assertFalse(_Button.IsClicked(_Right, _Bottom + 1));
    }
}
