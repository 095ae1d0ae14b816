/*
 * Opens InHouseChatSupportActivity as a host app would, with token and device extras. Its replies
 * come from an InHouseServer serving the stubs/inhouseserver/campaigns folder, or from
 * MockWebServer where a test queues its own. AppConfig.InHouseLib_Url picks the server; ApiClient
 * builds its Retrofit on every call, so a change applies from the next request. Tests read the
 * shown rows from the rcv list and errors from lvmessage. After each action, AwaitIdle waits for
 * the request to finish before anything is checked.
 */
package com.eldevex.inhouselib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.eldevex.cargame.Host;
import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.R;

import inhouseserver.InHouseServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/**
 * The support chat as a host app opens it, against the server stand-in, or against MockWebServer
 * where a test needs its own replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * _Server runs in every test; _Mock serves only the tests that call UseMock.
     */
    private InHouseServer _Server;
    private final MockWebServer _Mock = new MockWebServer();
    private ActivityController<InHouseChatSupportActivity> _Controller;
    private InHouseChatSupportActivity _Chat;

    @Before
    public void SetUp() throws Exception {
        // SetUp points the chat at the InHouseServer, which keeps sent chats so that later loads
        // list them, as the send and clear tests rely on.
        _Server = new InHouseServer(new File("stubs/inhouseserver/campaigns"));
        AppConfig.InHouseLib_Url = _Server.Url();
    }

    @After
    public void TearDown() throws Exception {
        // Stopping unregisters the screen's receiver from the process-wide LocalBroadcastManager.
        _Controller.pause().stop();
        _Server.Stop();
        _Mock.shutdown();
    }

    private void Open() throws InterruptedException {
        // The TOKEN and UDC extras reach the request as its Token and UDC parameters, as the path
        // checked in the list test shows.
        Intent _Intent = new Intent(RuntimeEnvironment.getApplication(), InHouseChatSupportActivity.class)
                .putExtra(InHouseRef.TOKEN, "token-1").putExtra(InHouseRef.UDC, "device-1");
        _Controller = Robolectric.buildActivity(InHouseChatSupportActivity.class, _Intent).setup();
        _Chat = _Controller.get();
        AwaitIdle();
    }

    private void UseMock(MockResponse... Replies) {
        for (MockResponse _Reply : Replies)
            _Mock.enqueue(_Reply);
        // Queued replies are used one per request, in order, so one request more or fewer than
        // expected shifts every later check.
        AppConfig.InHouseLib_Url = _Mock.url("/").toString();
    }

    /** Waits until no request is in progress, or an error message shows. */
    private void AwaitIdle() throws InterruptedException {
        // Either condition ends the wait, because an error message also marks a finished request.
        // The extra 100 ms lets work that was posted to the main thread run before the view is
        // read.
        Host.Await(() -> _Chat.findViewById(R.id.lvprogressbar).getVisibility() != View.VISIBLE
                || _Chat.lvmessage.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> Shown(int Id) {
        // Texts come in layout order, which the tests treat as oldest first.
        return Host.Texts(_Chat.findViewById(R.id.rcv), Id);
    }

    private void Send(String Text) throws InterruptedException {
        _Chat.txtdata.setText(Text);
        _Chat.btnsend.performClick();
        AwaitIdle();
    }

    private void Confirm(int Button) throws InterruptedException {
        Dialog _Dialog = ShadowDialog.getLatestDialog();
        // Every clear goes through this confirmation dialog; Button is btnyes or btnno.
        assertEquals(_Chat.getString(R.string.confirm_chatdelete), ((TextView) _Dialog.findViewById(R.id.txtmessage)).getText().toString());
        _Dialog.findViewById(Button).performClick();
        AwaitIdle();
    }

    private void AssertMessage(int Text, int Second) {
        // Text is the error shown; Second is the second button's label: Cancel for most errors,
        // and Clear after a list that cannot be read.
        assertEquals(View.VISIBLE, _Chat.lvmessage.getVisibility());
        assertEquals(_Chat.getString(Text), _Chat.txtmessage.getText().toString());
        assertEquals("Try Again", _Chat.btntryagain.getText().toString());
        assertEquals(_Chat.getString(Second), _Chat.btncancel.getText().toString());
    }

    @Test
    public void SendStoresTheMessageEmptiesTheFieldAndReloads() throws InterruptedException {
        Open();
        assertEquals(List.of(), Shown(R.id.txtdata));
        // A sent message is listed under You, and the field is emptied.
        Send("Hello");
        assertEquals(List.of("Hello"), Shown(R.id.txtdata));
        assertEquals(List.of("You"), Shown(R.id.txtname));
        assertEquals("", _Chat.txtdata.getText().toString());
        // Sending empty text adds no row.
        Send("");
        assertEquals(List.of("Hello"), Shown(R.id.txtdata));
        Send("How do I steer?");
        assertEquals(List.of("Hello", "How do I steer?"), Shown(R.id.txtdata));
    }

    @Test
    public void ChatsListInTheirOwnLayoutsWithTheirTimesScrolledToTheNewest() throws InterruptedException {
        // The default zone is changed only while the chat loads and is put back in finally for the
        // other tests. Row 1's stored 06:00:01 must show as 17:00:01, eleven hours later, so
        // stored times are read as UTC and shown in the device zone.
        TimeZone _Zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            StringBuilder _Json = new StringBuilder("[");
            // Twelve chats alternate _From 1 and 2, listed as You and Support, with seconds 0 to 9
            // and then 0 to 1.
            for (int i = 0; i < 12; i++)
                _Json.append(i > 0 ? "," : "").append("{\"_ChatId\":").append(i).append(",\"_Data\":\"m").append(i)
                        .append("\",\"_Date\":\"2026-12-12T06:00:0").append(i % 10).append("\",\"_Type\":1,\"_From\":").append(i % 2 + 1).append("}");
            UseMock(new MockResponse().setBody(_Json.append("]").toString()));
            Open();
        } finally {
            TimeZone.setDefault(_Zone);
        }
        assertEquals("/Get?ActionName=GetAllChats&Token=token-1&UDC=device-1&PackageName=com.eldevex.cargame",
                _Mock.takeRequest().getPath());
        assertEquals(12, Shown(R.id.txtdata).size());
        assertEquals(List.of("You", "Support", "You"), Shown(R.id.txtname).subList(0, 3));
        assertEquals("Sat, 12 Dec 2026 17:00:01", Shown(R.id.txttime).get(1));

        // The list must be scrolled, and the newest row, index 11, must lie wholly inside the
        // list's bounds on screen.
        View rcv = _Chat.findViewById(R.id.rcv);
        List<View> _Rows = Host.Views(rcv, R.id.lvtile);
        int[] _List = new int[2], _Newest = new int[2];
        rcv.getLocationOnScreen(_List);
        _Rows.get(11).getLocationOnScreen(_Newest);
        assertTrue(rcv.getScrollY() > 0);
        assertTrue(_Newest[1] >= _List[1] && _Newest[1] + _Rows.get(11).getHeight() <= _List[1] + rcv.getHeight());
    }

    @Test
    public void AChatBroadcastReloadsTheListWhileTheScreenIsVisible() throws InterruptedException {
        // The first reply serves the opening load. The second serves the one reload a Chat
        // broadcast may cause: an Other broadcast must send no request, and a Chat broadcast after
        // stop must not either, so the count ends at 2.
        UseMock(new MockResponse().setBody("[]"),
                new MockResponse().setBody("[{\"_ChatId\":1,\"_Data\":\"Hi\",\"_Date\":\"2024-01-05T10:30:00\",\"_Type\":1,\"_From\":2}]"));
        Open();
        LocalBroadcastManager _Broadcasts = LocalBroadcastManager.getInstance(_Chat);
        _Broadcasts.sendBroadcast(new Intent("MyData").putExtra("MessageType", "Other"));
        AwaitIdle();
        assertEquals(1, _Mock.getRequestCount());
        _Broadcasts.sendBroadcast(new Intent("MyData").putExtra("MessageType", "Chat"));
        AwaitIdle();
        assertEquals(List.of("Hi"), Shown(R.id.txtdata));

        _Controller.pause().stop();
        _Broadcasts.sendBroadcast(new Intent("MyData").putExtra("MessageType", "Chat"));
        AwaitIdle();
        assertEquals(2, _Mock.getRequestCount());
    }

    @Test
    public void ClearChatAsksFirstAndYesClearsOnTheServer() throws InterruptedException {
        Open();
        Send("Hello");
        shadowOf(_Chat).clickMenuItem(R.id.menu_clearchat);
        // No keeps the chat; Yes clears it on the server, shows the toast and reloads an empty
        // list.
        Confirm(R.id.btnno);
        assertEquals(List.of("Hello"), Shown(R.id.txtdata));

        shadowOf(_Chat).clickMenuItem(R.id.menu_clearchat);
        Confirm(R.id.btnyes);
        assertEquals("Chats Successfully Cleared...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), Shown(R.id.txtdata));
    }

    @Test
    public void ErrorsShowTheirMessageAndTryAgainRunsTheRequestAgain() throws InterruptedException {
        ConnectivityManager _Connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo _Network = _Connectivity.getActiveNetworkInfo();
        // With no active network, opening shows the internet error and Cancel hides it.
        shadowOf(_Connectivity).setActiveNetworkInfo(null);
        Open();
        AssertMessage(R.string.interneterror, R.string.cancel);
        _Chat.btncancel.performClick();
        assertEquals(View.GONE, _Chat.lvmessage.getVisibility());

        shadowOf(_Connectivity).setActiveNetworkInfo(_Network);
        // The seven replies are used in order by the steps below, and the request counts show how
        // many each step takes.
        UseMock(new MockResponse().setResponseCode(401), new MockResponse().setBody("not a list"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST),
                new MockResponse().setBody("[]"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        // A 401 shows the authorisation error.
        _Chat.btntryagain.performClick();
        AwaitIdle();
        AssertMessage(R.string.authorizeerror, R.string.cancel);
        // A 200 body that is not a JSON list shows the loading problem, whose second button reads
        // Clear.
        _Chat.btntryagain.performClick();
        AwaitIdle();
        AssertMessage(R.string.ProblemLoadingChats, R.string.clear);
        // Clear asks the clear-chat question first; No sends nothing, so the count stays at 2.
        _Chat.btncancel.performClick();
        Confirm(R.id.btnno);
        assertEquals(2, _Mock.getRequestCount());

        // Both disconnects go to this one Try Again: a failed load is requested twice before the
        // server error shows, which brings the count to 4.
        _Chat.btntryagain.performClick();
        AwaitIdle();
        AssertMessage(R.string.servererror, R.string.cancel);
        assertEquals(4, _Mock.getRequestCount());
        // The empty list loads and hides the message.
        _Chat.btntryagain.performClick();
        AwaitIdle();
        assertEquals(View.GONE, _Chat.lvmessage.getVisibility());

        // A failed send is requested once, 6 in all.
        Send("Hello");
        AssertMessage(R.string.servererror, R.string.cancel);
        assertEquals(6, _Mock.getRequestCount());
        _Chat.btncancel.performClick();
        shadowOf(_Chat).clickMenuItem(R.id.menu_clearchat);
        // A failed clear is also requested once, 7 in all.
        Confirm(R.id.btnyes);
        AssertMessage(R.string.servererror, R.string.cancel);
        assertEquals(7, _Mock.getRequestCount());

        // A 200 reply that is not a number leaves the message in the field and the list as it is.
        _Chat.btncancel.performClick();
        // One reply is used by each send below, and neither leads to a reload, so the count ends
        // at 9.
        UseMock(new MockResponse().setBody(""), new MockResponse().setBody("sent"));
        Send("Hello");
        Send("Hello");
        assertEquals("Hello", _Chat.txtdata.getText().toString());
        assertEquals(9, _Mock.getRequestCount());
    }
}
