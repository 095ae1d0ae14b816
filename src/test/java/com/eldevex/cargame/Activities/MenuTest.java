/*
 * Checks the launcher menu in MainActivity: its labels at first start, each button starting its
 * screen with a click sound, the music choice holding across the game and a restart, and the
 * instructions text. Host.Media before each test records every MediaPlayer that is made and gives
 * each sound a length of one second. Tests can therefore ask which sounds are playing and, by
 * idling the main looper, when each one ends.
 */
package com.eldevex.cargame.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.eldevex.cargame.Host;
import com.eldevex.cargame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void SetUp() {
        // Must run before any activity is built; otherwise its players are not recorded and
        // Host.Playing cannot find them.
        Host.Media();
    }

    private static String Text(Activity _Activity, int Id) {
        return ((TextView) _Activity.findViewById(Id)).getText().toString();
    }

    @Test
    public void LauncherShowsItsFourButtonsWithMusicOnAtFirstStart() throws Exception {
        // Launching through the manifest's launch intent also checks that MainActivity is the
        // launcher. Music reads ON because this fresh test application holds no earlier choice.
        Activity _Menu = Host.Launch().get();
        assertTrue(_Menu instanceof MainActivity);
        assertEquals("Play", Text(_Menu, R.id.btnplay));
        assertEquals("Music IS ON", Text(_Menu, R.id.btnsound));
        assertEquals("High Scores", Text(_Menu, R.id.btnhighscore));
        assertEquals("Instructions", Text(_Menu, R.id.btninstruction));
    }

    @Test
    public void EachButtonOpensItsScreenWithAClick() {
        MainActivity _Menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] Buttons = {R.id.btnplay, R.id.btnhighscore, R.id.btninstruction};
        Class<?>[] Screens = {GamePlayActivity.class, ScoresActivity.class, InstructionActivity.class};
        for (int i = 0; i < Buttons.length; i++) {
            // The record is cleared before each click, so Host.Playing sees only that click's
            // sound.
            Host.Players.clear();
            _Menu.findViewById(Buttons[i]).performClick();
            // Each getNextStartedActivity call takes one started intent, which pairs each button
            // with its screen.
            assertEquals(Screens[i].getName(), shadowOf(_Menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(Host.Playing(R.raw.click));
        }
    }

    /**
     * ShadowScreen gives the GamePlayActivity built mid-test a surface to draw on.
     */
    @Test
    @Config(shadows = Host.ShadowScreen.class)
    public void MusicTogglesTheChoiceSurvivesARestartAndEachClickSoundPlaysToItsEnd() {
        ActivityController<MainActivity> _First = Robolectric.buildActivity(MainActivity.class).setup();
        Button btnsound = _First.get().findViewById(R.id.btnsound);
        assertTrue(Host.Playing(R.raw.backaudio));
        btnsound.performClick();
        assertEquals("Music IS OFF", btnsound.getText().toString());
        assertFalse(Host.Playing(R.raw.backaudio));
        // The first menu is destroyed before the game is built, so the OFF choice seen later has
        // to be read back and not carried by the old activity.
        _First.pause().stop().destroy();

        ActivityController<GamePlayActivity> _Game = Robolectric.buildActivity(GamePlayActivity.class).setup();
        // The game must not start background music while the choice is off.
        assertFalse(Host.Playing(R.raw.backaudio));
        _Game.pause().stop().destroy();

        MainActivity _Again = Robolectric.buildActivity(MainActivity.class).setup().get();
        btnsound = _Again.findViewById(R.id.btnsound);
        assertEquals("Music IS OFF", btnsound.getText().toString());
        assertFalse(Host.Playing(R.raw.backaudio));
        btnsound.performClick();
        assertEquals("Music IS ON", btnsound.getText().toString());
        assertTrue(Host.Playing(R.raw.backaudio));

        // Music again half a click sound later: the first click's end must not cut off the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With every sound 1000 ms long, the click at 0 ms ends at 1000 and this one, at 500 ms,
        // ends at 1500. Idling to 1100 ms must end only the first; idling to 1600 ms ends the
        // second.
        btnsound.performClick();
        // Players are recorded in the order they are made, so the last two click players belong to
        // the two toggle clicks.
        List<ShadowMediaPlayer> _Clicks = Host.Players.stream().filter(_Player -> _Player.getSourceResId() == R.raw.click).collect(Collectors.toList());
        ShadowMediaPlayer _FirstClick = _Clicks.get(_Clicks.size() - 2), _SecondClick = _Clicks.get(_Clicks.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.END, _FirstClick.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, _SecondClick.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.END, _SecondClick.getState());
    }

    @Test
    public void InstructionsOpenFromTheMenuAndTellHowToPlay() {
        MainActivity _Menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        _Menu.findViewById(R.id.btninstruction).performClick();
        Intent _Opened = shadowOf(_Menu).getNextStartedActivity();
        // The intent the menu started is fed to a new InstructionActivity, whose first content
        // child must be a TextView holding the instructions string.
        Activity _Screen = Robolectric.buildActivity(InstructionActivity.class, _Opened).setup().get();
        TextView _Text = (TextView) ((android.view.ViewGroup) _Screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(_Screen.getString(R.string.instructions), _Text.getText().toString());
    }
}
