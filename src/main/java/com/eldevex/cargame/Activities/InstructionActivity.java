/*
 * Shows the game's instructions screen by inflating the activity_instruction layout when the
 * activity is created; it keeps no state.
 */
package com.eldevex.cargame.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.eldevex.cargame.R;

/**
 * Shows how the game is played.
 */
public class InstructionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
    }
}
