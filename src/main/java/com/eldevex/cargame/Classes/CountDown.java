/*
 * Draws a single large number centred on the screen. The caller changes the number with
 * UpdateCount and draws it each frame with DisplayCount.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;

public class CountDown {
    public Text _CountText;
    public int _Count;
    private Context _Context;
    private float _Scale;

    public CountDown(Context _Context,int _ScreenX,int _ScreenY,int _Count) {
        this._Context = _Context;
        this._Scale = GV.GetScale(_Context);
        this._Count = _Count;
        // "8" is only the text given at construction; DisplayCount draws the current _Count
        // instead.
        this._CountText = new Text(_Context,"8",0,0,GV.COUNTDOWNTEXT_COLOR, GV.COUNTDOWNTEXT_SIZE * _Scale);
        _CountText.SetMiddleScreen(0,0,_ScreenX,_ScreenY);
    }

    public void UpdateCount(int _Count) {
        this._Count = _Count;
    }

    public void DisplayCount(Canvas _Canvas) {
        _CountText.DisplayText(_Canvas,"" + _Count);
    }
}
