/*
 * Hosts the game screen: it measures the display, builds a GameView of that size inside the
 * layout, and passes lifecycle pauses and resumes to it. It reads the stored background-music flag
 * once at creation, and only when that flag is 1 does it play, pause and stop a looping track
 * alongside the game. GameView calls back into it to show an interstitial ad after a crash and to
 * store the finished score. Closing the ad, or finding none loaded, resets the game view and loads
 * another ad. A back press has to be repeated within two seconds to leave.
 */
package com.eldevex.cargame.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldevex.cargame.AppConfigs.AppConfig;
import com.eldevex.cargame.Classes.CScore;
import com.eldevex.cargame.Helpers.Utils;
import com.eldevex.cargame.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GamePlayActivity extends Activity {
    /**
     * Replaced by a new object each time Load_Google_InterstitialAd runs.
     */
    InterstitialAd mInterstitialAd;
    private GameView _GameView;
    private Context _Context;
    private Activity _Activity;
    private LinearLayout lvitem;
    private MediaPlayer _BackSound;

    /**
     * Set by the first back press and cleared by mExitRunnable 2000 ms later; a second press while
     * it is true leaves the screen.
     */
    private boolean mRecentlyBackPressed = false;
    private Handler mExitHandler = new Handler();
    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyBackPressed = false;
        }
    };
    /**
     * Read once in InitValues, so a change made on the menu is seen only when this activity is
     * created again; 1 turns the music on.
     */
    int SoundStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_play);
        // Must run before the GameView is built, because it sets _Activity and lvitem, which the
        // lines below use.
        InitValues();
        Load_Google_InterstitialAd();

        // The display size in pixels becomes the game's screen bounds, x as width and y as height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        _GameView = new GameView(_Activity, size.x, size.y);
        lvitem.addView(_GameView);

    }

    /**
     * GameView calls this when try-again is tapped; the view is then reset either when the ad
     * closes or at once if no ad was ready.
     */
    public void ShowAd() {
        Show_Google_Interstitial_Ad();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window cancels the pending reset, drops the handler and
        // finishes the activity.
        if (mRecentlyBackPressed) {
            mExitHandler.removeCallbacks(mExitRunnable);
            mExitHandler = null;
            super.onBackPressed();
            finish();
        } else {
            // For example, presses at 0 s and 1.5 s exit, but a second press at 2.5 s finds the
            // flag already cleared and only shows the toast again.
            mRecentlyBackPressed = true;
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
            mExitHandler.postDelayed(mExitRunnable, 2000);
        }
    }

    private void InitValues() {
        _Context = getApplicationContext();
        _Activity = this;

        // The application context is an Application, which extends ContextWrapper, so the cast
        // holds.
        SoundStatus = Utils.GiveMeLastBackAudioStatus((ContextWrapper) _Context);
        lvitem = findViewById(R.id.lvitem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loop thread is stopped and joined before the music is paused.
        _GameView.pause();
        if (SoundStatus == 1)
            PauseBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SoundStatus == 1)
            StopBackSoundMusic();
    }

    private void InitBackGroundMusic() {
        // Any existing player is stopped and released first, so a resume never leaves two looping
        // tracks playing.
        StopBackSoundMusic();
        _BackSound = MediaPlayer.create(_Context, R.raw.backaudio);
        _BackSound.setLooping(true);
    }

    /**
     * A new player is created on each call, so after a pause the track starts again from the
     * beginning instead of continuing.
     */
    private void PlayBackgroundMusic() {
        try {
            InitBackGroundMusic();
            _BackSound.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void PauseBackgroundMusic() {
        try {
            _BackSound.pause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void StopBackSoundMusic() {
        try {
            if (_BackSound != null) {
                _BackSound.stop();
                _BackSound.release();
                _BackSound = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * GameView calls this once per crash with its tick count; the score is wrapped in CScore and
     * passed to CScore.InsertScore with the application context.
     */
    public void StoreLocalHighScore(long Score) {
        CScore inscore = new CScore(Score);
        CScore.InsertScore(inscore, _Context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh loop thread starts before the music does.
        _GameView.resume();
        if (SoundStatus == 1)
            PlayBackgroundMusic();
    }

    /**
     * Each call builds a new interstitial with a listener and starts loading it; the request also
     * registers one test device.
     */
    private void Load_Google_InterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.GoogleInterstitialAd_Id);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // On close the next ad starts loading and the game is rebuilt, so the new round
                // begins only after the ad is dismissed.
                super.onAdClosed();
                //Loading Another Interstitial Ad
                Load_Google_InterstitialAd();
                // InitValues re-creates every game object and clears the game-over flag, so the
                // running loop picks up a fresh round.
                _GameView.InitValues();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    private void Show_Google_Interstitial_Ad() {
        // When an ad is ready it is shown and the reset waits for onAdClosed; otherwise a load
        // starts unless one is already in progress, and the game resets at once so the player is
        // not left waiting.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (!mInterstitialAd.isLoading()) {
                Load_Google_InterstitialAd();
            }
            _GameView.InitValues();
        }
    }
}
