/*
 * Draws a scrolling road marking as a column of 30 rectangles, with size, spacing and speed all
 * multiplied by _Scale. The constructor only allocates the array, so Create must fill it before
 * UpdatePosition reads its last element. After that, each UpdatePosition advances _Bottom, wraps
 * it to 0 once the last marking has moved below the screen, and rebuilds every rectangle.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class RoadStrip {


    public float _Bottom;
    public Rect[] _Strip;
    public int _ScreenX, _ScreenY;

    private Context _Context;
    private int _StripCount = 30;
    // ================================================================================
    float _Scale;
    // ================================================================================

    public RoadStrip(Context ctx, int ScrX, int ScrY) {
        _Context = ctx;
        _Scale = GV.GetScale(_Context);
        _ScreenX = ScrX;
        _ScreenY = ScrY;
        _Strip = new Rect[_StripCount];
    }

    public void Create() {


        float _H = _Bottom;

        for (int i = 0; i < _Strip.length; i++) {
            if (i == _Strip.length - 1 || i == 0)
                _Strip[i] = new Rect(_ScreenX / 4, (int) (_H - (int)(_Scale * GV.ROAD_STRIP_WIDTH) / 2),
                        (_ScreenX * 3 / 4), (int) (_H + (int)( _Scale * GV.ROAD_STRIP_WIDTH) / 2));
            else
                _Strip[i] = new Rect((int) (_ScreenX / 2 - (_Scale * GV.ROAD_STRIP_WIDTH) / 2), (int) (_H - (_Scale * GV.ROAD_STRIP_LENGTH)),
                                     (int) (_ScreenX / 2 + (_Scale * GV.ROAD_STRIP_WIDTH) / 2), (int) (_H));
            // Stepping by twice the dash length leaves a gap of one dash length between
            // consecutive markings.
            _H -= _Scale * GV.ROAD_STRIP_LENGTH * 2;
        }

    }


    public void UpdatePosition(int _Level) {

        // Each term is truncated to int before adding, so at level 3 the advance is int(speed)
        // plus 2 times int(increase).
        _Bottom += (int)( _Scale * GV.ROAD_MOVEMENT_SPEED) + (_Level-1) * (int)( _Scale * GV.ROAD_SPEED_INCREASE_WITH_LEVEL);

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
