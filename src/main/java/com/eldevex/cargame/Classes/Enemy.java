/*
 * An opposing car that begins above the visible screen in one of three lanes and moves down a
 * little on each update, faster at higher levels. The constructor picks a random car image first,
 * because InitDefaults computes the lane positions from the bitmap's width. Init_Start_Position
 * then stacks the car above the previous enemy. Every position change rebuilds CollisionArea, so
 * the rectangle always follows the car.
 */
package com.eldevex.cargame.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.eldevex.cargame.R;

import java.util.Random;

public class Enemy {

    public Point _CurPos;
    public Bitmap _Bitmap;
    public Rect CollisionArea;
    private float _MovementSpeed;

    public int _min_x, _min_y;

    private int _ScreenX, _ScreenY;
    private Context _Context;

    private Point _LeftPos, _RightPos, _MiddlePos;
    float _Scale;

    public void InitDefaults() {
        _min_x = 0;
        _min_y = 0;

        this._LeftPos = new Point();
        this._RightPos = new Point();
        this._CurPos = new Point();
        this._MiddlePos = new Point();

        // Lanes are centred at one quarter, one half and three quarters of the screen width. On a
        // 1080 px screen the bitmap is 154 px wide, so the left lane x is 270 - 77 = 193.
        _LeftPos.set((_ScreenX / 4) - _Bitmap.getWidth() / 2, 0);
        _MiddlePos.set((_ScreenX / 2) - _Bitmap.getWidth() / 2, 0);
        _RightPos.set((_ScreenX * 3 / 4) - _Bitmap.getWidth() / 2, 0);

        UpdatePosition(_LeftPos.x, _LeftPos.y);
    }

    private void Init_Start_Position(int PrevEnemyPos) {
        // nextInt(4) returns 0 to 3; both 0 and 1 pick the left lane, so the left lane comes up
        // half the time.
        int xpos = new Random().nextInt(4);
        // The car starts 500 px plus its own height above the previous enemy's y, so cars never
        // overlap; with a previous y of 0 and a height of 616, ypos is -1116.
        int ypos = PrevEnemyPos - 500 - _Bitmap.getHeight();
        switch (xpos) {
            case 1:
                UpdatePosition(_LeftPos.x, ypos);
                break;

            case 2:
                UpdatePosition(_MiddlePos.x, ypos);
                break;

            case 3:
                UpdatePosition(_RightPos.x, ypos);
                break;
            default:
                UpdatePosition(_LeftPos.x, ypos);
                break;

        }
    }

    private void Init_Car_Type() {
        // Values 0 and 1 both choose car1, so car1 comes up half the time.
        int _Type = new Random().nextInt(4);
        switch (_Type) {
            case 1:
                this._Bitmap = BitmapFactory.decodeResource(this._Context.getResources(), R.drawable.car1);
                break;
            case 2:
                this._Bitmap = BitmapFactory.decodeResource(this._Context.getResources(), R.drawable.car2);
                break;
            case 3:
                this._Bitmap = BitmapFactory.decodeResource(this._Context.getResources(), R.drawable.car3);
                break;
            default:
                this._Bitmap = BitmapFactory.decodeResource(this._Context.getResources(), R.drawable.car1);
                break;

        }
        // Every car is scaled to one seventh of the screen width and twice that in height,
        // whatever its source image size.
        _Bitmap = Bitmap.createScaledBitmap(_Bitmap, _ScreenX / 7, _ScreenX * 2 / 7, false);
        this._MovementSpeed = (GV.ENEMY_MOVEMENT_SPEED_1 * _Scale);
    }

    public Enemy(Context context, int screenX, int screenY, int PrevEnemyPos) {
        _Context = context;
        _Scale = GV.GetScale(_Context);

        _ScreenX = screenX;
        _ScreenY = screenY;

        Init_Car_Type();
        InitDefaults();

        // place this car above the previous enemy
        Init_Start_Position(PrevEnemyPos);
    }

    private void UpdatePosition(float x, float y) {
        _CurPos.set((int) x, (int) y);
        // The hit box is inset 10 px on each side, so contact only at the bitmap's edge does not
        // count.
        CollisionArea = new Rect(_CurPos.x + 10, _CurPos.y + 10, _CurPos.x + this._Bitmap.getWidth() - 10, _CurPos.y + this._Bitmap.getHeight() - 10);
    }

    public void UpdatePosition(int _Level) {
        // Each update moves the car by its base speed plus a per-level increase; at density 2.0 on
        // level 3 that is 16 + 2 × 4 = 24 px, truncated to an int.
        UpdatePosition(this._CurPos.x, this._CurPos.y + _MovementSpeed + (_Level - 1) * (GV.ENEMY_MOVEMENT_SPEED_INCREASE_WITH_LEVEL * _Scale));
    }

    public void DisplayEnemy(Canvas _Canvas) {
        _Canvas.drawBitmap(this._Bitmap, this._CurPos.x, this._CurPos.y, null);
    }
}
