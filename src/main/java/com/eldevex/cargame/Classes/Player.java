/*
 * Models the player's car as a scaled bitmap near the bottom of the screen that slides between two
 * fixed lane points. The constructor loads and scales the bitmap, then InitDefaults derives both
 * lane points from it and parks the car in the left lane. Setting Flag_Right or Flag_Left starts a
 * move, and each UpdatePlayer call advances it one step until the target is passed. Every step
 * rebuilds CollisionArea, and DisplayPlayer draws the bitmap at _CurPos.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.eldevex.cargame.R;

public class Player {

    public Point _LeftPos, _RightPos,_CurPos;

    public Bitmap _Bitmap;
    public int _min_x, _min_y;

    public Boolean Flag_Right, Flag_Left;
    public Rect CollisionArea;


    // ================================================================================
    private Context _Context;
    float _Scale;
    // ================================================================================

    private int _ScreenX, _ScreenY;

    // ================================================================================

    public void InitDefaults() {

        //Start Position
        this._min_x = 0;
        this._min_y = 0;

        _LeftPos = new Point();
        _RightPos = new Point();
        _CurPos = new Point();

        Flag_Right = false;
        Flag_Left = false;

        // Left lane is centred at a quarter of the screen width, right lane at three quarters
        this._LeftPos.set((_ScreenX/4) - (_Bitmap.getWidth() / 2), _ScreenY - (int)( _Scale *  GV.PLAYER_MARGIN_BOTTOM) - _Bitmap.getHeight());
        // Example: with _ScreenX 700 the bitmap is 100 wide, so the left lane x is 175 - 50 = 125
        // and the right lane x is 525 - 50 = 475; both lanes share the same y.
        this._RightPos.set(((_ScreenX * 3) /4) - (_Bitmap.getWidth() / 2), _ScreenY - (int)( _Scale *  GV.PLAYER_MARGIN_BOTTOM) - _Bitmap.getHeight());

        UpdatePosition(_LeftPos.x, _LeftPos.y);
    }

    // ================================================================================

    public Player(Context ctx, int ScrX, int ScrY) {
        _Context = ctx;
        _Scale = GV.GetScale( _Context);
        _Bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.player);

        // The car is a seventh of the screen width wide and twice that tall. InitDefaults reads
        // these sizes and _ScreenX/_ScreenY, so it has to run after they are set.
        _Bitmap = Bitmap.createScaledBitmap(_Bitmap,
                                           ScrX / 7,
                                           ScrX * 2/7, false);
        _ScreenX = ScrX;
        _ScreenY = ScrY;

        InitDefaults();

    }

    // =======================================================================

    private void UpdatePosition(int _Left, int _Top)
    {
        _CurPos.set(_Left,_Top);
        // The hit box is inset 10 px on every side of the bitmap and is replaced on each move.
        CollisionArea = new Rect(_CurPos.x + 10, _CurPos.y + 10,
                _CurPos.x + _Bitmap.getWidth() - 10, _CurPos.y + _Bitmap.getHeight() - 10);

    }

    // =======================================================================

    public void UpdatePlayer(){

        if (this.Flag_Right) {
            // The car keeps moving while x is at or left of the target, so the last step can land
            // up to one increment past _RightPos.x. The flag clears on the following call.
            if (this._CurPos.x <= _RightPos.x)
                UpdatePosition((int) (_CurPos.x +  ( _Scale *  GV.PLAYER_STEER_SPEED)), _CurPos.y);
            else
                this.Flag_Right = false;
        }
        if(this.Flag_Left){
            if (this._CurPos.x > _LeftPos.x)
                UpdatePosition((int) (_CurPos.x - ( _Scale *  GV.PLAYER_STEER_SPEED)), _CurPos.y);
            else
                this.Flag_Left = false;
        }
    }

    // =======================================================================

    public void DisplayPlayer(Canvas _Canvas){

        _Canvas.drawBitmap(_Bitmap, _CurPos.x, _CurPos.y, null);
    }
}
