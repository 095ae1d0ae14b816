/*
 * Builds and draws a column of 60 road markings whose positions are recomputed from _Bottom on
 * every update, so the markings scroll down the screen as _Bottom grows. Create must run once
 * before UpdatePosition, because UpdatePosition reads the last marking.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class RoadLeftStrip {

    public int _Bottom;
    public Rect[] _Strip;
    public int _ScreenX, _ScreenY;

    private Context _Context;
    private int _StripCount = 60;

    public RoadLeftStrip(Context ctx, int ScrX, int ScrY) {
        _Context = ctx;
        _ScreenX = ScrX;
        _ScreenY = ScrY;
    }

    public void Create() {
        _Strip = new Rect[_StripCount];

        int _Off = 160, _H = _Bottom, _Z = 6;

        for (int i = 0; i < _Strip.length; i++) {
            // The first and last entries are 12 px tall cross bars spanning the middle half of the
            // screen and are drawn yellow. The rest are 12 px wide, 80 px tall centre dashes, each
            // 160 px above the previous one.
            if (i == _Strip.length - 1 || i == 0)
                _Strip[i] = new Rect(_ScreenX / 4, _H - _Z, (_ScreenX * 3 / 4), _H + _Z);
            else
                _Strip[i] = new Rect(_ScreenX / 2 - _Z, _H - 80, _ScreenX / 2 + _Z, _H);
            _H -= _Off;
        }

    }

    public void UpdatePosition(int _Level){

        _Bottom += 11 + (_Level-1) * 2;

        if (_Strip[_StripCount - 1].bottom > _ScreenY)
            _Bottom = 0;

        // Forward the roadstrip, faster on higher levels
        Create();
    }

    public void DisplayRoadStrip(Canvas c){

        Paint p = new Paint();
        p.setColor(Color.WHITE);

        for (int i = 0; i < _Strip.length; i++) {
            if (i == _Strip.length - 1 || i == 0)
                p.setColor(Color.YELLOW);
            else
                p.setColor(Color.WHITE);

            c.drawRect(_Strip[i], p);
        }

    }


}
