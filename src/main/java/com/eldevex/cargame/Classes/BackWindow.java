/*
 * Draws a filled rectangle on a Canvas in a colour given as a hex string. Buttons and the
 * game-over bar use it as their background. The instance form keeps its bounds for repeated
 * drawing, and the static form draws once from arguments alone.
 */
package com.eldevex.cargame.Classes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BackWindow {

    public  float _Left,_Right,_Top,_Bottom;
    String _HexColor;

    /**
     * Arguments come in left, top, right, bottom order, which differs from the order the fields
     * are declared in.
     */
    public BackWindow(float _Left, float _Top,float _Right, float _Bottom,String _HexColor)
    {
        this._Left = _Left;
        this._Right = _Right;
        this._Top = _Top;
        this._Bottom = _Bottom;
        this._HexColor = _HexColor;
    }

    public void DisplayWindow(Canvas _Canvas)
    {
        Paint _Paint = new Paint();
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // any other string.
        _Paint.setColor(Color.parseColor(_HexColor));
        _Canvas.drawRect(_Left,_Top,_Right,_Bottom,_Paint);
    }
    public static void DisplayWindow(Canvas _Canvas,float _Left, float _Top,float _Right, float _Bottom,String _HexColor)
    {
        Paint _Paint = new Paint();
        _Paint.setColor(Color.parseColor(_HexColor));
        _Canvas.drawRect(_Left,_Top,_Right,_Bottom,_Paint);
    }
}
