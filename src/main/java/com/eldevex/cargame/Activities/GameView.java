/*
 * Runs the game on a SurfaceView with its own thread, and each pass of the loop updates the state,
 * draws one frame to the holder's canvas, then sleeps 5 ms. A round opens with a countdown timed
 * by the wall clock. Once it reaches 4, each tick advances the score and level, the road strip,
 * the player and three enemies, and then tests for a hit. A hit is handled on the next frame
 * drawn: that frame sets game over, plays the crash sound, stores the score through
 * GamePlayActivity and stops both update and draw. Tapping the left or right half of the screen
 * steers; after a crash, a tap on try-again asks the activity for an ad, and the activity then
 * calls InitValues to rebuild the round.
 */
package com.eldevex.cargame.Activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldevex.cargame.Classes.CountDown;
import com.eldevex.cargame.Classes.Enemy;
import com.eldevex.cargame.Classes.GV;
import com.eldevex.cargame.Classes.GameOver;
import com.eldevex.cargame.Classes.Player;
import com.eldevex.cargame.Classes.RoadStrip;
import com.eldevex.cargame.Classes.ScoreBoard;
import com.eldevex.cargame.R;

import java.util.Calendar;

public class GameView extends SurfaceView implements Runnable {
    private static String TAG = "GameView";
    /**
     * Static sound players are shared by all instances; each InitValues call releases them and
     * makes new players.
     */
    static MediaPlayer _RunningSound, _CrashSound, _StartSound;
    /**
     * This is the loop condition: pause clears it on the UI thread, and being volatile lets the
     * loop thread see the change, exit, and be joined.
     */
    volatile boolean IsPlaying;
    CountDown _CountDown;
    Player _Player;
    Enemy _Enemy1, _Enemy2, _Enemy3;
    Typeface English;
    GameOver _GameOver;
    /**
     * False while the countdown runs; update switches from counting down to playing once the
     * countdown reaches 4.
     */
    private Boolean _IsReady = false;
    /**
     * Volatile so the loop thread, once it sees a retry clear it, also sees the new round.
     */
    private volatile Boolean _IsGameOver = false;
    private Thread gameThread = null;
    private SurfaceHolder surfaceHolder;
    private Context _Context;
    private Canvas canvas;
    private Paint paint;
    /**
     * Wall-clock time in milliseconds at which the current countdown began.
     */
    private long MilliSecs;
    int _ScreenX;
    int _ScreenY;
    float _Scale;
    ScoreBoard _ScoreBoard;
    /**
     * The number of playing ticks since the countdown ended; it is also the score that is stored
     * on a crash.
     */
    long _GameTime = 0;

    /**
     * Set by DetectCollision and read by draw, which turns it into game over on the next frame.
     */
    Boolean _IsCollision = false;
    int _Level = 1;
    RoadStrip _RoadStrip;

    public GameView(Context context, int x, int y) {
        super(context);
        _Context = context;
        _ScreenX = x;
        _ScreenY = y;

        _Scale = GV.GetScale(_Context);
        InitValues();
    }

    /**
     * Rebuilds the whole round: countdown, score, game-over panel, player, enemies, road and
     * sounds. The enemies must be created after one another because each of them reads the y
     * position of the one before it.
     */
    public void InitValues() {
        surfaceHolder = getHolder();
        paint = new Paint();
        _GameTime = 0;
        _Level = 1;
        English = Typeface.createFromAsset(_Context.getAssets(), "fonts/digi.ttf");

        InitCountDown();
        InitScoreBoard();
        InitGameOver();
        InitPlayer();

        InitEnemy1();
        InitEnemy2();
        InitEnemy3();

        InitRoadStrip();
        InitSounds();

        // The collision is cleared before game over, so the loop never sees the crash again.
        _IsCollision = false;
        _IsGameOver = false;
        // When the start sound finishes, its completion listener starts the looping running sound.
        _StartSound.start();
    }

    /**
     * The first try releases the previous round's players; on the very first call the fields are
     * still null, and the exception this raises is swallowed.
     */
    private void InitSounds() {
        try {
            // The previous round's players are released before they are replaced.
            _RunningSound.release();
            _CrashSound.release();
            _StartSound.release();
        } catch (Exception e) {
        }
        try {
            _RunningSound = MediaPlayer.create(_Context, R.raw.running);
            _RunningSound.setLooping(true);

            _CrashSound = MediaPlayer.create(_Context, R.raw.crash);

            _StartSound = MediaPlayer.create(_Context, R.raw.start);
            _StartSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    _RunningSound.start();
                }
            });
        } catch (Exception e) {
        }
    }

    private void InitEnemy1() {
        // Enemy1 always gets 0 as its last argument, while Enemy2 and Enemy3 get the current y of
        // the enemy before them, both at start and when they respawn.
        _Enemy1 = new Enemy(_Context, _ScreenX, _ScreenY, 0);
    }

    private void InitEnemy2() {
        _Enemy2 = new Enemy(_Context, _ScreenX, _ScreenY, _Enemy1._CurPos.y);
    }

    private void InitEnemy3() {
        _Enemy3 = new Enemy(_Context, _ScreenX, _ScreenY, _Enemy2._CurPos.y);
    }

    private void InitRoadStrip() {
        _RoadStrip = new RoadStrip(_Context, _ScreenX, _ScreenY);
        // The strip's bottom edge is set to the screen height before Create builds it.
        _RoadStrip._Bottom = _ScreenY;
        _RoadStrip.Create();
    }

    private void InitPlayer() {
        _Player = new Player(_Context, _ScreenX, _ScreenY);
    }

    @Override
    public void run() {
        // Runs until pause clears IsPlaying; the order update, draw, sleep means each frame shows
        // the state that was just computed.
        while (IsPlaying) {
            update();
            draw();
            control();
        }
    }

    private void InitCountDown() {
        _IsReady = false;
        MilliSecs = Calendar.getInstance().getTimeInMillis();
        _CountDown = new CountDown(_Context, _ScreenX, _ScreenY, 0);
    }

    private void UpdateCountDown() {
        // The elapsed milliseconds are divided by 1000 as integers and then 1 is added: 0 ms gives
        // 1, 2500 ms gives 3 and 3000 ms gives 4, which makes the round ready.
        _CountDown.UpdateCount((int) (Calendar.getInstance().getTimeInMillis() - MilliSecs) / 1000 + 1);
        if (_CountDown._Count >= 4) {
            _IsReady = true;
        }
    }

    private void DisplayCountDown() {
        _CountDown.DisplayCount(canvas);
    }

    private void update() {
        if (_IsGameOver)
            return;
        // Once a hit is flagged, movement freezes until the next draw turns it into game over; the
        // collision test runs last so it sees the positions just updated.
        if (_IsReady) {
            if (_IsCollision)
                return;
            UpdateScoreBoard();
            UpdateRoadStrip();
            UpdatePlayer();
            UpdateEnemy();
            DetectCollision();
        } else {
            UpdateCountDown();
        }
    }

    private void draw() {
        if (_IsGameOver)
            return;
        // Nothing is drawn while the surface is not valid. The layers go background, road,
        // enemies, player and score, with the game-over panel and then the countdown on top.
        if (surfaceHolder.getSurface().isValid()) {
            canvas = surfaceHolder.lockCanvas();
            canvas.drawColor(getResources().getColor(R.color.RoadColor));

            DisplayRoadStrip();
            DisplayEnemy();

            DisplayPlayer();
            DrawScoreBoard();

            // DrawGameOver sets _IsGameOver, so this is the last frame drawn until InitValues
            // clears the flags.
            if (_IsCollision) {
                DrawGameOver();
            }

            if (!_IsReady)
                DisplayCountDown();

            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    private void control() {
        try {
            // The 5 ms pause is added to the time that update and draw take, so the tick rate is
            // not fixed.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial touch-down is acted on; moves and releases are ignored, and returning
        // true keeps the gesture coming to this view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // After a crash only the try-again button responds. Before a crash, including
                // during the countdown, an x at or below half the width steers left: on a
                // 1080-pixel-wide screen, 540 steers left and 541 steers right.
                if (_IsCollision) {
                    if (_GameOver._BtnTryAgain.IsClicked((int) event.getX(), (int) event.getY())) {
                        BtnTryAgain_Click();
                        break;
                    }
                } else {
                    if (event.getX() <= _ScreenX / 2)
                        User_LeftClick();
                    else
                        User_RightClick();
                }
                break;
        }
        return true;
    }

    /**
     * The context is cast to GamePlayActivity, so this view has to be constructed with one.
     */
    private void BtnTryAgain_Click() {
        ((GamePlayActivity) _Context).ShowAd();
    }

    private void BtnSaveMe_Click() {
        ((GamePlayActivity) _Context).ShowAd();
    }

    private void User_LeftClick() {
        MovePlayerLeft();
    }

    private void User_RightClick() {
        MovePlayerRight();
    }

    /**
     * Once this returns, the loop thread has ended and will draw no more frames; an interruption
     * during the join is ignored.
     */
    public void pause() {
        IsPlaying = false;
        try {
            _RunningSound.pause();
        } catch (Exception e) {
        }
        try {
            gameThread.join();
        } catch (InterruptedException e) {
        }
    }

    public void resume() {
        IsPlaying = true;
        // A new Thread is created on each resume because a finished Java thread cannot be started
        // again.
        gameThread = new Thread(this);
        gameThread.start();
        try {
            // The running sound that pause paused plays on, unless the round has crashed or the
            // start sound is still to start it.
            if (!_IsCollision && !_StartSound.isPlaying())
                _RunningSound.start();
        } catch (Exception e) {
        }
    }

    private void InitScoreBoard() {
        _ScoreBoard = new ScoreBoard(_Context, _ScreenX, _ScreenY);
    }

    /**
     * The level goes up every 500 ticks: tick 500 gives level 2 and tick 1000 gives level 3, and
     * the level is passed on to the road strip and the enemies.
     */
    private void UpdateScoreBoard() {
        _GameTime++;
        if (_GameTime % 500 == 0)
            _Level++;
        _ScoreBoard.UpdateScore(_GameTime, _Level);
    }

    private void DrawScoreBoard() {
        _ScoreBoard.DisplayScoreBoard(canvas);
    }

    private void InitGameOver() {
        _GameOver = new GameOver(_Context, _ScreenX, _ScreenY);
    }

    /**
     * Runs inside draw while the canvas is locked, and setting _IsGameOver first stops draw from
     * reaching it again for the same crash.
     */
    private void DrawGameOver() {
        _IsGameOver = true;
        _CrashSound.start();
        StopRunningSound();
        _GameOver.DisplayGameOver(canvas);
        ((GamePlayActivity) _Context).StoreLocalHighScore(_GameTime);
    }

    /**
     * The running player is released, and InitSounds creates a new one for the next round.
     */
    private void StopRunningSound() {
        try {
            _RunningSound.stop();
            _RunningSound.reset();
            _RunningSound.release();
        } catch (Exception e) {
        }
    }

    private void UpdateRoadStrip() {
        _RoadStrip.UpdatePosition(_Level);
    }

    private void DisplayRoadStrip() {
        _RoadStrip.DisplayRoadStrip(canvas);
    }

    /**
     * Only the flags are set here, and exactly one of them is true; Player.UpdatePlayer applies
     * the movement on each tick.
     */
    private void MovePlayerRight() {
        _Player.Flag_Right = true;
        _Player.Flag_Left = false;
    }

    private void MovePlayerLeft() {
        _Player.Flag_Right = false;
        _Player.Flag_Left = true;
    }

    private void UpdatePlayer() {
        _Player.UpdatePlayer();
    }

    private void DisplayPlayer() {
        _Player.DisplayPlayer(canvas);
    }

    /**
     * Each enemy moves at a speed set by the level, and once its y goes past the bottom of the
     * screen it is replaced by a new enemy.
     */
    private void UpdateEnemy() {
        _Enemy1.UpdatePosition(_Level);
        if (_Enemy1._CurPos.y > _ScreenY) {
            InitEnemy1();
        }
        _Enemy2.UpdatePosition(_Level);
        if (_Enemy2._CurPos.y > _ScreenY) {
            InitEnemy2();
        }
        _Enemy3.UpdatePosition(_Level);
        if (_Enemy3._CurPos.y > _ScreenY) {
            InitEnemy3();
        }
    }

    private void DisplayEnemy() {
        _Enemy1.DisplayEnemy(canvas);
        _Enemy2.DisplayEnemy(canvas);
        _Enemy3.DisplayEnemy(canvas);
    }

    /**
     * All three enemies are tested each tick, and any overlap of the player's rectangle with one
     * of theirs sets the same single collision flag.
     */
    private void DetectCollision() {
        if (Rect.intersects(_Player.CollisionArea, _Enemy1.CollisionArea)) {
            UpdateCollision();
        }
        if (Rect.intersects(_Player.CollisionArea, _Enemy2.CollisionArea)) {
            UpdateCollision();
        }
        if (Rect.intersects(_Player.CollisionArea, _Enemy3.CollisionArea)) {
            UpdateCollision();
        }
    }

    private void UpdateCollision() {
        _IsCollision = true;
    }
}
