/*
 * Runs the library's banner and full-page ads in a Robolectric activity against an in-process
 * InHouseServer, which is set as AppConfig.InHouseLib_Url before each test and stopped after it. A
 * shared listener counts OnAdLoaded calls in _Loaded, and after each load the test waits until
 * that count grows. Opened reads the campaign launch that a click leaves behind and decodes its
 * parameters. The last three tests call CCampaign directly on files written into the ad folders.
 */
package com.eldevex.inhouselib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.eldevex.cargame.Host;
import com.eldevex.inhouselib.AppConfigs.AppConfig;

import inhouseserver.InHouseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Banner and full-page ads as a host app shows them, against the server stand-in's campaigns: unit
 * 1 is an image, unit 4 a web page, and unit 9 has none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final File Campaigns = new File("stubs/inhouseserver/campaigns");
    private InHouseServer _Server;
    private Activity _Host;
    /**
     * A test resets this to 0 before its second load, so the wait sees the callback of that load.
     */
    private int _Loaded = 0;

    private final CAdListener _Listener = new CAdListener() {
        @Override
        public void OnAdLoaded() {
            _Loaded++;
        }
    };

    @Before
    public void SetUp() throws Exception {
        _Server = new InHouseServer(Campaigns);
        AppConfig.InHouseLib_Url = _Server.Url();
        _Host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void TearDown() {
        _Server.Stop();
    }

    /**
     * Pops the next activity start recorded for _Activity and checks that its URI without the
     * query is the campaign address. It returns the Base64-decoded param value, e.g.
     * "CampaignId=1&AdUnitId=1", and throws when no start was recorded.
     */
    private static String Opened(Activity _Activity) {
        Uri _Uri = shadowOf(_Activity).getNextStartedActivity().getData();
        assertEquals("http://services.adnetwork.example/Campaign", _Uri.buildUpon().clearQuery().build().toString());
        return new String(Base64.decode(_Uri.getQueryParameter("param"), Base64.DEFAULT));
    }

    /**
     * Attaches the banner to the activity, then loads it and waits for the first OnAdLoaded, so
     * _Loaded must be 0 beforehand.
     */
    private BannerAdView LoadBanner(BannerAdView _Banner) throws InterruptedException {
        _Host.setContentView(_Banner);
        _Banner.setAdListener(_Listener);
        _Banner.LoadAd();
        Host.Await(() -> _Loaded > 0);
        return _Banner;
    }

    @Test
    public void BannerStoresItsCampaignShowsTheImageAndOpensTheCampaignOnClick() throws Exception {
        BannerAdView _Banner = LoadBanner(new BannerAdView(_Host, Robolectric.buildAttributeSet().addAttribute(R.attr.AdUnitId, "1").build()));
        // The campaign JSON is kept as 1.json with _DataLink at the server's Data/ path, and the
        // stored image bytes must match the served file.
        assertTrue(Files.readString(new File(AppConfig.GetAdPath(_Host), "1.json").toPath()).contains("\"_DataLink\":\"" + _Server.Url() + "Data/1.png\""));
        assertArrayEquals(Files.readAllBytes(new File(Campaigns, "1.png").toPath()),
                Files.readAllBytes(new File(AppConfig.GetAdDataPath(_Host), "1.png").toPath()));
        assertEquals(View.VISIBLE, _Banner.findViewById(R.id.rlinhouseadbanner).getVisibility());
        assertEquals(View.VISIBLE, _Banner.findViewById(R.id.imgbanner).getVisibility());
        assertTrue(((ImageView) _Banner.findViewById(R.id.imgbanner)).getDrawable() != null);
        assertEquals(View.GONE, _Banner.findViewById(R.id.wb).getVisibility());

        // A click on the container, not on the image, opens the campaign.
        _Banner.findViewById(R.id.rlinhouseadbanner).performClick();
        assertEquals("CampaignId=1&AdUnitId=1", Opened(_Host));
    }

    @Test
    public void BannerShowsAPageForANonImageCampaignAndNothingWithoutOne() throws Exception {
        BannerAdView _Banner = LoadBanner(new BannerAdView(_Host, "4"));
        assertEquals(View.VISIBLE, _Banner.findViewById(R.id.wb).getVisibility());
        assertEquals("file:///" + AppConfig.GetAdDataPath(_Host) + "4.html", shadowOf((android.webkit.WebView) _Banner.findViewById(R.id.wb)).getLastLoadedUrl());
        assertEquals(View.GONE, _Banner.findViewById(R.id.imgbanner).getVisibility());

        _Loaded = 0;
        BannerAdView _None = new BannerAdView(_Host, "9");
        _None.setAdListener(_Listener);
        _None.LoadAd();
        // Unit 9 has no campaign, so the server answers 404 and no callback comes to wait on.
        // Instead the main looper is run a second ahead, the thread sleeps so work off the main
        // thread can finish, and the looper runs again for anything that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, _Loaded);
        assertEquals(View.GONE, _None.findViewById(R.id.rlinhouseadbanner).getVisibility());
        assertFalse(new File(AppConfig.GetAdPath(_Host), "9.json").exists());

        // No listener is set, so this checks that a load still shows the banner without one.
        BannerAdView _Unheard = new BannerAdView(_Host, "1");
        _Unheard.LoadAd();
        Host.Await(() -> _Unheard.findViewById(R.id.rlinhouseadbanner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void FullPageAdLoadsThenShowsWithZoomAndClosesOrOpensTheCampaign() throws Exception {
        InHouseInterstitialAd _Ad = new InHouseInterstitialAd(_Host, "4");
        assertFalse(_Ad.IsAdLoaded());
        _Ad.setAdListener(_Listener);
        _Ad.LoadAd();
        Host.Await(() -> _Loaded > 0);
        assertTrue(_Ad.IsAdLoaded());

        // Robolectric records the start of FullPageCampaign and its zoomin transition instead of
        // running them, so the page is built from the recorded intent.
        _Ad.DisplayAd();
        Intent _Shown = shadowOf(_Host).getNextStartedActivity();
        assertEquals(FullPageCampaign.class.getName(), _Shown.getComponent().getClassName());
        assertEquals(R.anim.zoomin, shadowOf(_Host).getPendingTransitionEnterAnimationResourceId());
        FullPageCampaign _Page = Robolectric.buildActivity(FullPageCampaign.class, _Shown).setup().get();
        assertEquals(View.VISIBLE, _Page.findViewById(R.id.wb).getVisibility());
        assertEquals(View.GONE, _Page.findViewById(R.id.img).getVisibility());
        _Page.findViewById(R.id.wb).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(_Page.isFinishing());
        assertEquals("CampaignId=2&AdUnitId=4", Opened(_Page));

        _Loaded = 0;
        InHouseInterstitialAd _ImageAd = new InHouseInterstitialAd(_Host, "1");
        _ImageAd.setAdListener(_Listener);
        _ImageAd.LoadAd();
        Host.Await(() -> _Loaded > 0);
        _ImageAd.DisplayAd();
        _Page = Robolectric.buildActivity(FullPageCampaign.class, shadowOf(_Host).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, _Page.findViewById(R.id.img).getVisibility());
        _Page.findViewById(R.id.btnclose).performClick();
        assertTrue(_Page.isFinishing());
        assertNull(shadowOf(_Page).getNextStartedActivity());

        // The page needs only the ADUNITID extra, because the load above already stored unit 1's
        // campaign.
        _Page = Robolectric.buildActivity(FullPageCampaign.class, new Intent().putExtra("ADUNITID", "1")).setup().get();
        _Page.findViewById(R.id.rlinhousead).performClick();
        assertTrue(_Page.isFinishing());
        assertEquals("CampaignId=1&AdUnitId=1", Opened(_Page));
    }

    @Test
    public void AnAdIsLoadedOnlyWithBothItsCampaignAndItsDataOnDisk() {
        Context _Context = _Host;
        InHouseInterstitialAd _Ad = new InHouseInterstitialAd(_Host, "7");
        CCampaign.SaveCampaign_ToLocal(_Context, "7", "{\"_CampaignId\":3,\"_DataLink\":\"http://h/a.b/c.jpeg\",\"_Link\":\"x\"}");
        assertFalse(_Ad.IsAdLoaded());
        com.eldevex.inhouselib.Helpers.FileUtility.WriteToFileLocal(AppConfig.GetAdDataPath(_Context), "7.jpeg", "data");
        assertTrue(_Ad.IsAdLoaded());
        assertTrue(new CCampaign().IsCampaignDownloaded(_Context, "7"));
        new File(AppConfig.GetAdPath(_Context), "7.json").delete();
        assertFalse(_Ad.IsAdLoaded());
    }

    /**
     * A JSON without _Link gives null, and an explicit null reads as "-". _AdUnitId comes from the
     * unit id that was read, not from the JSON, and a unit never saved gives null.
     */
    @Test
    public void CampaignJsonNeedsEveryKeyAndReadsNullAsADash() {
        Context _Context = _Host;
        CCampaign.SaveCampaign_ToLocal(_Context, "7", "{\"_CampaignId\":3,\"_DataLink\":\"http://h/a.png\"}");
        assertNull(CCampaign.GetCampaign_Offline(_Context, "7"));
        CCampaign.SaveCampaign_ToLocal(_Context, "7", "{\"_CampaignId\":3,\"_DataLink\":\"http://h/a.png\",\"_Link\":null}");
        CCampaign _Campaign = CCampaign.GetCampaign_Offline(_Context, "7");
        assertEquals(3, _Campaign._CampaignId);
        assertEquals("-", _Campaign._Link);
        assertEquals("7", _Campaign._AdUnitId);
        assertNull(CCampaign.GetCampaign_Offline(_Context, "8"));
    }

    /**
     * "a.PNG" fails, so the match is case-sensitive, and the extension comes back with its dot.
     */
    @Test
    public void ImageCampaignsAreToldByTheirDataLinksExtension() {
        CCampaign _Campaign = new CCampaign();
        for (String _Link : new String[]{"a.png", "a.jpg", "a.jpeg", "a.gif", "a.bmp"}) {
            _Campaign._DataLink = "http://h/" + _Link;
            assertTrue(CCampaign.IsImageCampaign(_Campaign));
        }
        for (String _Link : new String[]{"a.html", "a.PNG"}) {
            _Campaign._DataLink = "http://h/" + _Link;
            assertFalse(CCampaign.IsImageCampaign(_Campaign));
        }
        assertEquals(".html", CCampaign.GetDataLinkExtension("http://h.example/ads/a.html"));
    }
}
