/*
 * Holds a text string with its own Paint, custom typeface, position and colour, so it can be
 * centred in a box and drawn onto a Canvas. The centring methods measure _Text, so they position
 * the stored string. DisplayText(Canvas, String) draws whatever string it is given at that same
 * position.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Text {

    private Context _Context;
    public String _Text,_HexColor;
    public float _StartX,_StartY;
    Paint _Paint;
    Typeface English;

    public Text(Context ctx, String Text ,float StartX ,float StartY ,String HexColor ,float FontSize) {
        _Context = ctx;
        English = Typeface.createFromAsset(_Context.getAssets(), "fonts/digi.ttf");
        _Text = Text;
        _StartX = StartX;
        _StartY = StartY;
        _HexColor = HexColor;
        _Paint = new Paint();
        _Paint.setTypeface(English);
        _Paint.setTextSize(FontSize);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        _Paint.setColor(Color.parseColor(HexColor));
    }

    public void SetMiddleX(float Left ,float Right){

        // Example: Left 0, Right 400 and a 100 px wide text give _StartX = 200 + 0 - 50 = 150.
        _StartX = (Right - Left) / 2 + Left - GetTextBounds().width() / 2;

    }

    public void SetMiddleScreen(float Left ,float Top ,float Right ,float Bottom){

        SetMiddleX(Left, Right);
        SetMiddleY(Top, Bottom);

    }

    public void SetMiddleY(float Top ,float Bottom){

        // Half the text height is added because drawText treats y as the baseline, which puts the
        // middle of the glyphs near the box centre.
        _StartY = (Bottom - Top) / 2 + Top + GetTextBounds().height()/2;

    }

    private Rect GetTextBounds(){

        Rect _Bounds = new Rect();
        _Paint.getTextBounds(_Text, 0, _Text.length(), _Bounds);

        return _Bounds;
    }

    public int GetTextWidth(){
        return (GetTextBounds().width());
    }

    public int GetTextHeight(){
        return (GetTextBounds().height());
    }

    public void DisplayText(Canvas c){

        c.drawText(_Text,_StartX,_StartY,_Paint);
    }

    public void DisplayText(Canvas c ,String Text){

        c.drawText(Text,_StartX,_StartY,_Paint);
    }

    public static void DisplayText(Canvas c ,String Text ,float StartX ,float StartY ,
                                   String HexColor ,float FontSize){

        Paint p = new Paint();
        p.setTextSize(FontSize);
        p.setColor(Color.parseColor(HexColor));

        c.drawText(Text,StartX,StartY,p);

    }

}
