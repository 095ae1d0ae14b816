/*
 * Drives the library end to end as a host app would, against an in-process InHouseServer whose URL
 * is set as the library's base. It sends a chat message, loads and shows a banner and a full-page
 * ad for unit 1, and posts a notification with the unit 1 image. After each step it waits for a
 * visible result before saving the screen. Native graphics mode makes the saved images hold real
 * drawing.
 */
package com.eldevex.inhouselib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.eldevex.cargame.Host;
import com.eldevex.inhouselib.Activity.InHouseChatSupportActivity;
import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Classes.CInHouseNotification;
import com.eldevex.inhouselib.Classes.CInHouseNotificationManager;

import inhouseserver.InHouseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The library's example: a host app's part against the server stand-in. It sends a support chat
 * message, shows a banner and a full-page ad and posts a notification, and writes each screen to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {
    @Test
    public void Run() throws Exception {
        InHouseServer _Server = new InHouseServer(new File("stubs/inhouseserver/campaigns"));
        AppConfig.InHouseLib_Url = _Server.Url();

        Intent _Open = new Intent().putExtra(InHouseRef.TOKEN, "example-token").putExtra(InHouseRef.UDC, "example-device");
        InHouseChatSupportActivity _Chat = Robolectric.buildActivity(InHouseChatSupportActivity.class, _Open).setup().get();
        _Chat.txtdata.setText("Hello, how do I reach level 2?");
        _Chat.btnsend.performClick();
        // The send counts as done once the list shows one message text.
        Host.Await(() -> Host.Texts(_Chat.findViewById(R.id.rcv), R.id.txtdata).size() == 1);
        Host.SaveScreen(_Chat, "Chat");

        Activity _App = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView _Banner = new BannerAdView(_App, "1");
        _App.setContentView(_Banner);
        // A one-element array lets the listener's callback change a flag that the lambdas read. It
        // is reset to false before the second load.
        boolean[] _Loaded = {false};
        CAdListener _Listener = new CAdListener() {
            @Override
            public void OnAdLoaded() {
                _Loaded[0] = true;
            }
        };
        _Banner.setAdListener(_Listener);
        _Banner.LoadAd();
        Host.Await(() -> _Loaded[0]);
        Host.SaveScreen(_App, "Banner");

        _Loaded[0] = false;
        InHouseInterstitialAd _FullPage = new InHouseInterstitialAd(_App, "1");
        _FullPage.setAdListener(_Listener);
        _FullPage.LoadAd();
        Host.Await(() -> _Loaded[0]);
        _FullPage.DisplayAd();
        // In Robolectric, DisplayAd only records the activity start, so the page is built from
        // that intent before it is saved.
        Host.SaveScreen(Robolectric.buildActivity(FullPageCampaign.class, shadowOf(_App).getNextStartedActivity()).setup().get(), "FullPageAd");

        CInHouseNotification _Notification = new CInHouseNotification();
        _Notification._Title = "Support";
        _Notification._Message = "You have a new answer";
        _Notification._DisplayIcon = android.R.drawable.ic_dialog_email;
        _Notification._ImageLink = _Server.Url() + "Data/1.png";
        _Notification._PendingIntent = new Intent(_App, InHouseChatSupportActivity.class);
        new CInHouseNotificationManager().ShowNotification(_App, _Notification);
        NotificationManager _Manager = (NotificationManager) _App.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.Await(() -> !shadowOf(_Manager).getAllNotifications().isEmpty());
        // A notification's view belongs to no activity. Its big view is therefore inflated,
        // measured at Host.W wide with free height, laid out and drawn into a bitmap by hand.
        View _Shown = shadowOf(_Manager).getAllNotifications().get(0).bigContentView.apply(_App, new FrameLayout(_App));
        _Shown.measure(View.MeasureSpec.makeMeasureSpec(Host.W, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        _Shown.layout(0, 0, _Shown.getMeasuredWidth(), _Shown.getMeasuredHeight());
        Bitmap _Bitmap = Bitmap.createBitmap(_Shown.getWidth(), _Shown.getHeight(), Bitmap.Config.ARGB_8888);
        _Shown.draw(new Canvas(_Bitmap));
        Host.SaveBitmap(_Bitmap, "Notification");
        _Server.Stop();
    }
}
