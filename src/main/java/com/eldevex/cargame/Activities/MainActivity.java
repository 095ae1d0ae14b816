/*
 * Shows the menu: four buttons in a custom font that play a click and then open the game, scores
 * or instructions screen, or toggle background music. The music flag is stored through Utils, and
 * SetSoundButton reads it back to set the button's label and to start or stop a looping track to
 * match. The track pauses with the activity, restarts from its beginning on resume when the flag
 * is 1, and is released on destroy.
 */
package com.eldevex.cargame.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eldevex.cargame.Helpers.Utils;
import com.eldevex.cargame.R;

public class MainActivity extends Activity {
    /**
     * Each click creates a new player that releases itself on completion; the field holds only the
     * most recent one.
     */
    MediaPlayer clickplayer;
    private Button btnplay, btnsound, btnhighscore, btninstruction;
    /**
     * 1 means music on, and any other value is treated as off.
     */
    int SoundStatus = 0;
    private Activity _Activity;
    private Context _Context;
    Typeface English;
	private MediaPlayer _BackSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        InitValues();
    }

    public void PlayClick() {
        try {
            clickplayer = MediaPlayer.create(_Context, R.raw.click);
            clickplayer.start();
            clickplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
            });
        } catch (Exception e) {
        }
    }
	
	/**
	 * The stored value, not the field, decides the result. Because PlayBackgroundMusic builds a
	 * new player, calling this while music plays starts the track again.
	 */
	private void SetSoundButton() {
		SoundStatus = Utils.GiveMeLastBackAudioStatus((ContextWrapper) _Context);
		if (SoundStatus == 1) {
			btnsound.setText("Music IS ON");
			PlayBackgroundMusic();
		} else {
			btnsound.setText("Music IS OFF");
			StopBackSoundMusic();
		}
	}

    private void InitValues() {
        _Context = getApplicationContext();
        _Activity = this;

        English = Typeface.createFromAsset(_Context.getAssets(), "fonts/digi.ttf");

        btnplay = findViewById(R.id.btnplay);
        btnplay.setTypeface(English);
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayClick();
                OpenGamePlayActivity();
            }
        });

        btnsound = findViewById(R.id.btnsound);
        btnsound.setTypeface(English);

		// Run before the listeners are attached, so the label, the music and SoundStatus match the
		// stored flag from the start; onResume then re-creates the track once more.
		SetSoundButton();

        btnsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayClick();
                // The opposite value is stored and then read back by SetSoundButton. For example,
                // with the flag at 1 it stores 0, the label becomes "Music IS OFF", and the player
                // is stopped and released.
                if (SoundStatus == 1) {
                    Utils.Set_LastBackAudioStatus((ContextWrapper) _Context, 0);
                    btnsound.setText("Music IS OFF");
                    SoundStatus = 0;
					SetSoundButton();
                } else {
                    Utils.Set_LastBackAudioStatus((ContextWrapper) _Context, 1);
                    btnsound.setText("Music IS ON");
                    SoundStatus = 1;
					SetSoundButton();
                }
            }
        });


        btnhighscore = findViewById(R.id.btnhighscore);
        btnhighscore.setTypeface(English);
        btnhighscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayClick();
                OpenHighScoreActivity();
            }
        });

        btninstruction = findViewById(R.id.btninstruction);
        btninstruction.setTypeface(English);
        btninstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayClick();
                OpenInstructionActivity();
            }
        });
    }

    private void OpenGamePlayActivity() {
        // The new screen opens on top of the menu, whose onPause pauses this track;
        // GamePlayActivity plays its own track.
        Intent i = new Intent(_Activity, GamePlayActivity.class);
        startActivity(i);
    }

    private void OpenHighScoreActivity() {
        Intent i = new Intent(_Activity, ScoresActivity.class);
        startActivity(i);
    }

    private void OpenInstructionActivity() {
        Intent i = new Intent(_Activity, InstructionActivity.class);
        startActivity(i);
    }


    @Override
    protected void onPause() {
        super.onPause();
		PauseBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		StopBackSoundMusic();
    }

    private void InitBackGroundMusic() {
        // Stopping first means only one menu track ever exists.
        StopBackSoundMusic();
        _BackSound = MediaPlayer.create(_Context, R.raw.backaudio);
        _BackSound.setLooping(true);
    }

    private void PlayBackgroundMusic() {
        try {
            InitBackGroundMusic();
            _BackSound.start();
        } catch (Exception ex) {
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
            // Nulling the field makes a repeated stop do nothing and lets the next play create a
            // new player.
            if (_BackSound != null) {
                _BackSound.stop();
                _BackSound.release();
                _BackSound = null;
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		// PlayBackgroundMusic creates a new player, so on returning to the menu the track starts
		// from its beginning.
		if (SoundStatus == 1)
            PlayBackgroundMusic();
    }
}
