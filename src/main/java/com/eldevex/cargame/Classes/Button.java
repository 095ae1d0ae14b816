/*
 * A button drawn directly on a Canvas: a BackWindow background with a Text label, plus a hit test
 * against the background's bounds. All geometry is fixed in the constructor, so DisplayButton only
 * draws.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;

public class Button {

    public float _Left,_Right,_Top,_Bottom;
    private Context _Context;
    private float _Scale;
    Text _Text;
    BackWindow _BackgroundBar;

    public Button(Context _Context,String _ButtonText,String _BackColor,String _TextColor,float _Left, float _Top,float _Right,float _Bottom)
    {
        this._Context = _Context;
        // Scale is the display density, which turns the dp constants into pixels; a padding of 10
        // at density 2.0 becomes 20 px.
        this._Scale = GV.GetScale(_Context);

        this._Left = _Left;
        this._Right = _Right;
        this._Top = _Top;
        this._Bottom = _Bottom;

        this._Text = new Text(_Context,_ButtonText,_Left + GV.BUTTONTEXT_PADDING_LEFT_RIGHT * _Scale,_Top + GV.BUTTONTEXT_PADDING_TOP_BOTTOM * _Scale,_TextColor,GV.BUTTONTEXT_SIZE * _Scale);
        _BackgroundBar = new BackWindow(_Left,_Top,_Right,_Bottom,_BackColor);
        // The label is first placed at the padded corner, then SetMiddleScreen is given the
        // background's bounds.
        _Text.SetMiddleScreen(_BackgroundBar._Left,_BackgroundBar._Top,_BackgroundBar._Right,_BackgroundBar._Bottom);
    }

    public void DisplayButton(Canvas _Canvas)
    {
        _BackgroundBar.DisplayWindow(_Canvas);
        _Text.DisplayText(_Canvas);
    }

    public Boolean IsClicked(int x,int y)
    {
        // The bounds are inclusive, so a touch exactly on an edge counts as a click.
        return _BackgroundBar._Left <= x && _BackgroundBar._Right >= x && _BackgroundBar._Top <= y && _BackgroundBar._Bottom >= y;
    }

}
