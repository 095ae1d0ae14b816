package com.eldevex.cargame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's parts that Robolectric does not stand in for, shared by the tests and the starts:
 * the media decoder, the display behind a SurfaceView, and a look at the screen.
 */
public class Host {
    /**
     * The size the tests expect the game view to get, and the size of ShadowScreen's bitmap.
     */
    public static final int W = 320, H = 470;

    /** The players made since Media(), so a test can tell which sounds play. */
    public static final List<ShadowMediaPlayer> Players = new CopyOnWriteArrayList<>();

    /** The device's media decoder: every sound lasts one second. */
    public static void Media() {
        Players.clear();
        // Every source reports 1000 ms of sound and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The list copies on write, so Playing can iterate while another thread adds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> Players.add(shadow));
    }

    public static boolean Playing(int RawId) {
        for (ShadowMediaPlayer _Player : Players)
            if (_Player.getSourceResId() == RawId && _Player.getState() == ShadowMediaPlayer.State.STARTED)
                return true;
        return false;
    }

    /** The app's start: the manifest's launch intent, its activity driven to resumed. */
    public static ActivityController<? extends Activity> Launch() throws Exception {
        Context _Context = RuntimeEnvironment.getApplication();
        Intent _Launch = _Context.getPackageManager().getLaunchIntentForPackage(_Context.getPackageName());
        // _Launch is null when the manifest has no launcher activity, and this then throws.
        Class<? extends Activity> _Class = Class.forName(_Launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(_Class, _Launch).setup();
    }

    /** The device's display under a SurfaceView: frames are drawn into one bitmap. */
    @Implements(SurfaceView.class)
    public static class ShadowScreen extends ShadowSurfaceView {
        /**
         * One bitmap is shared by every SurfaceView, so it holds the last frame any of them drew.
         */
        public static final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                // Always reported valid, as there is no real surface to be created or destroyed.
                return true;
            }
        };
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                // Every lock draws onto the same shared bitmap.
                return new Canvas(screen);
            }
        };

        @Implementation
        @Override
        public SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    public static void Await(BooleanSupplier Condition) throws InterruptedException {
        long _Deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is queued on the main looper. The sleep below gives other threads time to
            // move.
            shadowOf(Looper.getMainLooper()).idle();
            if (Condition.getAsBoolean())
                return;
            // The condition is checked before the deadline, so one met at the last moment still
            // passes.
            if (System.currentTimeMillis() > _Deadline)
                throw new AssertionError("Timed out waiting");
            Thread.sleep(5);
        }
    }

    /** The views with this id under the given view, in the order they are shown. */
    public static List<View> Views(View _View, int Id) {
        List<View> _Views = new ArrayList<>();
        // A view is added before its descendants.
        if (_View.getId() == Id)
            _Views.add(_View);
        if (_View instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) _View).getChildCount(); i++)
                _Views.addAll(Views(((ViewGroup) _View).getChildAt(i), Id));
        return _Views;
    }

    public static List<String> Texts(View _View, int Id) {
        List<String> _Texts = new ArrayList<>();
        for (View _Text : Views(_View, Id))
            _Texts.add(((TextView) _Text).getText().toString());
        return _Texts;
    }

    /** Writes what the activity's window shows to target/screens/Name.png. */
    public static void SaveScreen(Activity _Activity, String Name) throws Exception {
        // Lets pending layout and drawing run before the window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View _View = _Activity.getWindow().getDecorView();
        Bitmap _Bitmap = Bitmap.createBitmap(_View.getWidth(), _View.getHeight(), Bitmap.Config.ARGB_8888);
        _View.draw(new Canvas(_Bitmap));
        SaveBitmap(_Bitmap, Name);
    }

    public static void SaveBitmap(Bitmap _Bitmap, String Name) throws Exception {
        // Does nothing when the folder already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream _Out = new FileOutputStream("target/screens/" + Name + ".png")) {
            _Bitmap.compress(Bitmap.CompressFormat.PNG, 100, _Out);
        }
    }
}
