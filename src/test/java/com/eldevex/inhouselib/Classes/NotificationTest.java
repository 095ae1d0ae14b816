/*
 * Posts CInHouseNotification messages through CInHouseNotificationManager in a Robolectric app and
 * inspects what reaches the shadow NotificationManager. Images are downloaded from an in-process
 * InHouseServer that is started and stopped around each test. Post waits until a new notification
 * appears and returns only that one. Show inflates its RemoteViews so the tests can read the
 * texts, colours and image, and the intent a tap sends.
 */
package com.eldevex.inhouselib.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.eldevex.cargame.Host;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.R;

import inhouseserver.InHouseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/**
 * Notifications as a host app posts them, with images from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context _Context = RuntimeEnvironment.getApplication();
    private final NotificationManager _Manager = (NotificationManager) _Context.getSystemService(Context.NOTIFICATION_SERVICE);
    private InHouseServer _Server;

    @Before
    public void SetUp() throws Exception {
        _Server = new InHouseServer(new File("stubs/inhouseserver/campaigns"));
    }

    @After
    public void TearDown() {
        _Server.Stop();
    }

    /**
     * Builds a message with fixed texts and icon, where the image and web links vary per test. An
     * empty image link leaves the big view's image hidden.
     */
    private CInHouseNotification Message(String ImageLink, String WebLink) {
        CInHouseNotification _Notification = new CInHouseNotification();
        _Notification._Title = "New level";
        _Notification._Message = "Try the faster traffic";
        _Notification._DisplayIcon = android.R.drawable.ic_dialog_info;
        _Notification._ImageLink = ImageLink;
        _Notification._WebLink = WebLink;
        _Notification._MessageData = "42";
        _Notification._MessageType = "Chat";
        _Notification._PendingIntent = new Intent(_Context, com.eldevex.inhouselib.Activity.InHouseChatSupportActivity.class);
        return _Notification;
    }

    /**
     * Notifications posted earlier in the test stay in the manager. This takes a snapshot of the
     * list, waits for it to grow and returns the first entry absent from the snapshot.
     */
    private Notification Post(CInHouseNotification _Notification) throws InterruptedException {
        List<Notification> _Before = shadowOf(_Manager).getAllNotifications();
        new CInHouseNotificationManager().ShowNotification(_Context, _Notification);
        Host.Await(() -> shadowOf(_Manager).getAllNotifications().size() > _Before.size());
        return shadowOf(_Manager).getAllNotifications().stream().filter(_Posted -> !_Before.contains(_Posted)).findFirst().get();
    }

    /**
     * Inflates the RemoteViews into a throwaway parent, so their views can be inspected as a shown
     * notification's would be.
     */
    private static View Show(RemoteViews _Views, Context _Context) {
        return _Views.apply(_Context, new FrameLayout(_Context));
    }

    @Test
    public void ANotificationWithAnImageShowsItInItsColoursAndOpensItsOwnIntent() throws Exception {
        CInHouseNotification _Message = Message(_Server.Url() + "Data/1.png", null);
        _Message._BackColor = "#123456";
        _Message._TitleColor = "#FFEE00";
        _Message._MessageColor = "#00FF00";
        Notification _Posted = Post(_Message);
        // The notification is set to clear itself when tapped.
        assertTrue((_Posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        View _Small = Show(_Posted.contentView, _Context);
        assertEquals("New level", ((TextView) _Small.findViewById(R.id.txttitle)).getText().toString());
        // Each #RRGGBB string is applied as parsed: the back colour to lvmain's background, and
        // the title and message colours to their text views.
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) _Small.findViewById(R.id.lvmain).getBackground()).getColor());
        assertEquals(Color.parseColor("#FFEE00"), ((TextView) _Small.findViewById(R.id.txttitle)).getCurrentTextColor());
        assertEquals(Color.parseColor("#00FF00"), ((TextView) _Small.findViewById(R.id.txtdesc)).getCurrentTextColor());
        // The big view carries the message and the downloaded image.
        View _Big = Show(_Posted.bigContentView, _Context);
        assertEquals("Try the faster traffic", ((TextView) _Big.findViewById(R.id.txtdesc)).getText().toString());
        assertEquals(View.VISIBLE, _Big.findViewById(R.id.img).getVisibility());
        assertNotNull(((ImageView) _Big.findViewById(R.id.img)).getDrawable());

        // The tap opens the given _PendingIntent's activity, with _MessageData and _MessageType as
        // extras and FLAG_ACTIVITY_CLEAR_TOP added.
        Intent _Opens = shadowOf(_Posted.contentIntent).getSavedIntent();
        assertEquals(com.eldevex.inhouselib.Activity.InHouseChatSupportActivity.class.getName(), _Opens.getComponent().getClassName());
        assertEquals("42", _Opens.getStringExtra(InHouseRef.MESSAGE_PARAM));
        assertEquals("Chat", _Opens.getStringExtra(InHouseRef.MESSAGE_TYPE));
        assertTrue((_Opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A second one to the same activity, a second later, opens its own message after the first is tapped.
        Thread.sleep(1000);
        CInHouseNotification _Second = Message("", null);
        _Second._MessageData = "ticket-202";
        Notification _Next = Post(_Second);
        // Sending the first and then the second starts the activity with each one's own
        // MESSAGE_PARAM, so the later post did not overwrite the earlier one's extras.
        _Posted.contentIntent.send();
        assertEquals("42", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(InHouseRef.MESSAGE_PARAM));
        _Next.contentIntent.send();
        assertEquals("ticket-202", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(InHouseRef.MESSAGE_PARAM));
    }

    @Test
    public void AWebLinkIsOpenedInsteadAndUnreadableColoursFallBack() throws InterruptedException {
        // With a web link, a tap opens that link with ACTION_VIEW instead of the given activity.
        CInHouseNotification _Message = Message("", "http://example.com/news");
        _Message._TitleColor = "yellowish";
        Notification _Posted = Post(_Message);
        assertEquals(Intent.ACTION_VIEW, shadowOf(_Posted.contentIntent).getSavedIntent().getAction());
        assertEquals("http://example.com/news", shadowOf(_Posted.contentIntent).getSavedIntent().getDataString());

        // Only the title colour is unreadable and the back and message colours are unset. Even so,
        // both views fall back to a black background with white texts.
        for (View _Shown : List.of(Show(_Posted.contentView, _Context), Show(_Posted.bigContentView, _Context))) {
            assertEquals(Color.BLACK, ((ColorDrawable) _Shown.findViewById(R.id.lvmain).getBackground()).getColor());
            assertEquals(Color.WHITE, ((TextView) _Shown.findViewById(R.id.txttitle)).getCurrentTextColor());
            assertEquals(Color.WHITE, ((TextView) _Shown.findViewById(R.id.txtdesc)).getCurrentTextColor());
        }
        // An empty image link hides the big view's image.
        assertEquals(View.GONE, Show(_Posted.bigContentView, _Context).findViewById(R.id.img).getVisibility());
    }

    @Test
    public void AFailedImageDownloadDropsTheNotification() throws InterruptedException {
        new CInHouseNotificationManager().ShowNotification(_Context, Message(_Server.Url() + "Data/none.png", null));
        Host.Await(() -> ShadowLog.getLogsForTag("CInHouseNotificationManager").stream()
                .anyMatch(_Log -> _Log.msg.equals("Problem in Notification !!!")));
        assertTrue(shadowOf(_Manager).getAllNotifications().isEmpty());
    }
}
