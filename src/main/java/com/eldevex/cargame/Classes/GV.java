/*
 * Shared game constants: hex colour strings for Color.parseColor, sizes and speeds in dp that
 * callers multiply by GetScale to get pixels, and the scale helper itself.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;

public class GV {

    /**
     * Unlike the others this value is not final, so any code can change it at runtime.
     */
    public static int ENEMY_ONSCREEN = 2;

    public static final String TEXT_COLOR_WHITE = "#FFFFFF";

    /**
     * Eight-digit colours carry alpha first; AA makes this background partly transparent.
     */
    public static final String SUCCESS_BACK_COLOR = "#AA339b00";

    public static final String GAMEOVER_BACK_COLOR = "#AAff3c00";
    public static final String GAMEOVER_TEXT_COLOR = "#FFFFFF";
    public static final int GAMEOVER_TEXT_SIZE = 20;
    public static final int GAMEOVER_WINDOW_HEIGHT = 50;

    public static final int BUTTON_HEIGHT = 40;
    public static final int BUTTONTEXT_PADDING_LEFT_RIGHT = 10;
    public static final int BUTTONTEXT_PADDING_TOP_BOTTOM = 10;

    public static final int WINDOW_PADDING_LEFT_RIGHT = 10;
    public static final int WINDOW_PADDING_TOP_BOTTOM = 20;

    public static final int BUTTONTEXT_SIZE = 20;

    public static final int ROAD_STRIP_LENGTH = 80;
    public static final int ROAD_STRIP_WIDTH = 13;
    public static final int ROAD_MOVEMENT_SPEED = 11;
    public static final int ROAD_SPEED_INCREASE_WITH_LEVEL = 2;

    public static final int PLAYER_STEER_SPEED = 10;

    public static final int ENEMY_MOVEMENT_SPEED_1 = 8;
    public static final int ENEMY_MOVEMENT_SPEED_2 = 30;
    public static final int ENEMY_MOVEMENT_SPEED_3 = 15;
    public static final int ENEMY_MOVEMENT_SPEED_INCREASE_WITH_LEVEL = 2;

    public static final int PLAYER_MARGIN_BOTTOM = 10;

    public static final int ENEMY_HEIGHT = 100;
    public static final int ENEMY_WIDTH = 50;
    public static final int PLAYER_HEIGHT = 100;
    public static final int PLAYER_WIDTH = 50;

    public static final String SCOREBOARD_BACK_COLOR = "#AA339b00";
    public static final String SCORE_TEXT_COLOR = "#FFFFFF";
    public static final int SCOREBOARD_HEIGHT = 50;
    public static final int SCORE_TEXT_SIZE = 15;
    public static final int SCORE_TEXT_PADDING_LEFT = 10;
    public static final int SCORE_TEXT_PADDING_RIGHT = 10;
    public static final int SCORE_TEXT_PADDING_TOP = 10;

    /**
     * A six-digit colour has no alpha part and is drawn fully opaque.
     */
    public static final String COUNTDOWNTEXT_COLOR =  "#339b00";
    public static final int COUNTDOWNTEXT_SIZE = 190;

    /**
     * Returns the display density, for example 1.0 on a baseline screen and 3.0 on a very dense
     * one; dp × density = px.
     */
    public static float GetScale(Context _Context)
    {
        return _Context.getResources().getDisplayMetrics().density;
    }
}
