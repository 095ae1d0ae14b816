/*
 * Draws a top bar with the score on the left and the level on the right. The layout is fixed in
 * the constructor from sample strings. UpdateScore stores the latest values, and DisplayScoreBoard
 * draws the bar first and then both texts.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;

public class ScoreBoard {

    private float _Scale;
    private Context _Context;

    BackWindow _BackgroundBar;
    Text _ScoreText,_LevelText;
    long _Score;
    int _Level;

    public ScoreBoard(Context context ,int ScrX ,int ScrY) {

        _Context = context;
        _Scale = GV.GetScale(_Context);

        _BackgroundBar = new BackWindow(0, 0, ScrX, GV.SCOREBOARD_HEIGHT * _Scale, GV.SCOREBOARD_BACK_COLOR);

        _ScoreText =new Text(_Context,"Score : 888888",GV.SCORE_TEXT_PADDING_LEFT * _Scale,30 * _Scale,
                GV.SCORE_TEXT_COLOR,GV.SCORE_TEXT_SIZE * _Scale);

        _ScoreText._StartY =(GV.SCOREBOARD_HEIGHT * _Scale) / 2 +  (_ScoreText.GetTextHeight()/2);

        _LevelText =new Text(_Context,"Level : 888",ScrX-10 ,30 * _Scale,
                GV.SCORE_TEXT_COLOR,GV.SCORE_TEXT_SIZE * _Scale);


        // Right alignment uses the measured width of the sample "Level : 888", not the width of
        // the level text actually drawn.
        _LevelText._StartX = ScrX - _LevelText.GetTextWidth()  - GV.SCORE_TEXT_PADDING_RIGHT * _Scale ;
        _LevelText._StartY =(GV.SCOREBOARD_HEIGHT * _Scale) / 2 +  (_ScoreText.GetTextHeight()/2);

    }

    public void UpdateScore(long Score ,int Level){
        _Score = Score;
        _Level=  Level;
    }

    public void DisplayScoreBoard(Canvas c){

            _BackgroundBar.DisplayWindow(c);
            // %05d pads the score to five digits, so 42 becomes 00042; larger scores print with
            // more digits.
            _ScoreText.DisplayText(c ,"Score : " + String.format("%05d" ,_Score));
            _LevelText.DisplayText(c ,"Level : " + String.format("%03d" ,_Level));

    }

}
