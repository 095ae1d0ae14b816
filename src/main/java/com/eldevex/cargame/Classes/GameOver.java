/*
 * Builds the game-over overlay once from the screen size: a translucent bar centred vertically
 * that holds the "Game Over" text, and a full-width "Try Again" button just below it.
 * DisplayGameOver then draws the bar, the text and the button in that order.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;

public class GameOver {
    Text _Text;
    public String _GameOverText;
    public Button _BtnTryAgain;
    public Button _BtnSaveMe;

    BackWindow _BackgroundBar;
    private Context _Context;
    float _Scale;
    /**
     * This horizontal margin is in raw pixels and is not multiplied by the density scale.
     */
    private int _PaddingX = 20;

    public GameOver(Context _Context,float _ScreenX, float _ScreenY){
        this._Context = _Context;
        this._Scale = GV.GetScale(_Context);
        this._GameOverText = "Game Over";
        this._Text = new Text(_Context,_GameOverText,0, 0,GV.GAMEOVER_TEXT_COLOR,GV.GAMEOVER_TEXT_SIZE * _Scale);

        // The bar is the text height plus padding above and below, centred on the screen's middle;
        // with screenY 1920, a text height of 60 and density 2.0, the top is 960 - 30 - 40 = 890
        // and the bottom is 1030.
        float _Top = (_ScreenY / 2) - (_Text.GetTextHeight() / 2) - (GV.WINDOW_PADDING_TOP_BOTTOM * _Scale);
        float _Bottom = (_ScreenY / 2) + (_Text.GetTextHeight() / 2) + (GV.WINDOW_PADDING_TOP_BOTTOM * _Scale);

        this._BackgroundBar = new BackWindow(_PaddingX, _Top,_ScreenX - _PaddingX, _Bottom,GV.GAMEOVER_BACK_COLOR);
        this._Text.SetMiddleScreen(_BackgroundBar._Left,_BackgroundBar._Top,_BackgroundBar._Right,_BackgroundBar._Bottom);

        // The button starts 10 px below the bar and is 40 dp tall.
        float btn_top = _BackgroundBar._Bottom + 10;
        float btn_bottom = _BackgroundBar._Bottom + 10 + (GV.BUTTON_HEIGHT * _Scale);
        _BtnTryAgain = new Button(_Context,"Try Again", GV.SUCCESS_BACK_COLOR, GV.TEXT_COLOR_WHITE,_PaddingX,btn_top,_ScreenX - _PaddingX,btn_bottom);
    }

    public void DisplayGameOver(Canvas _Canvas)
    {
        _BackgroundBar.DisplayWindow(_Canvas);
        _Text.DisplayText(_Canvas,_GameOverText);
        _BtnTryAgain.DisplayButton(_Canvas);
    }
}
