/*
 * A full-screen activity that shows the cached campaign for the ad unit passed in the ADUNITID
 * intent extra. onCreate sets the layout, InitValues finds the views and configures the WebView,
 * and DisplayAd checks the InHouseInterstitialAd. DisplayAd then reads the saved campaign and
 * shows its downloaded file as a bitmap or a web page. The close button ends the activity.
 * Touching the ad ends it and opens the campaign link in a browser.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;

public class FullPageCampaign extends AppCompatActivity {
    private static final String TAG = "FullPageCampaign";
    private Context _Context;
    private Activity _Activity;
    private RelativeLayout rlinhousead;
    private ImageView img;
    private CCampaign _Campaign;
    private ImageButton btnclose;
    private WebView wb;
    private String _AdUnitId;
    private InHouseInterstitialAd _InHouseInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taps outside the window do not close the activity. From Honeycomb on the API call
        // handles this; older versions clear the outside-touch flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_page_campaign);

        try {
            // A missing extra leaves the unit id null, and the cache paths then contain "null", as
            // in "null.json".
            _AdUnitId = getIntent().getStringExtra("ADUNITID");

            InitValues();
            DisplayAd();
        } catch (Exception ex) {
            Log.e(TAG, "OnCreate: " + ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks for garbage collection after teardown; both calls are only hints to the runtime.
        Runtime.getRuntime().gc();
        System.gc();
    }

    private void InitValues() {
        // The application context builds the file paths, while the activity itself is kept for
        // starting the browser.
        _Context = getApplicationContext();
        _Activity = this;
        _InHouseInterstitialAd = new InHouseInterstitialAd(_Activity, _AdUnitId);

        rlinhousead = findViewById(R.id.rlinhousead);
        btnclose = findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img = findViewById(R.id.img);

        wb = findViewById(R.id.wb);
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wb.setScrollbarFadingEnabled(false);
        wb.getSettings().setBuiltInZoomControls(false);
    }

    private void DisplayAd() {
        try {
            // When the ad is not loaded, or any step throws (for example, because no campaign is
            // cached), the ad area is hidden and the activity stays open.
            if (_InHouseInterstitialAd.IsAdLoaded()) {
                _Campaign = CCampaign.GetCampaign_Offline(_Context, _AdUnitId);

                rlinhousead.setVisibility(View.VISIBLE);

                // Uses the same naming as the download step: the ad data path, then the unit id,
                // then the data link's extension.
                String LocalFilePath = AppConfig.GetAdDataPath(_Context) + _AdUnitId + CCampaign.GetDataLinkExtension(_Campaign._DataLink);

                if (CCampaign.IsImageCampaign(_Campaign)) {
                    img.setImageBitmap(ImageUtility.GetBitmapFromFile(LocalFilePath));
                    img.setVisibility(View.VISIBLE);
                    wb.setVisibility(View.GONE);

                    // Image ads take clicks anywhere on the container. finish is called first, and
                    // the browser still opens, because finish only schedules the teardown.
                    rlinhousead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            OpenAd();
                        }
                    });

                } else {
                    wb.loadUrl("file:///" + LocalFilePath);
                    img.setVisibility(View.GONE);
                    wb.setVisibility(View.VISIBLE);

                    // Web ads react when the touch is released: ACTION_UP ends the activity, opens
                    // the link and consumes the event. Other actions return false, so the WebView
                    // still receives presses and moves.
                    wb.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                finish();
                                OpenAd();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }


            } else {
                rlinhousead.setVisibility(View.GONE);
                Log.d(TAG, "Inhouse Ad Not Available");
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            rlinhousead.setVisibility(View.GONE);
        }

    }

    private void OpenAd() {
        // Uses the same link format as the banner: the campaign id and unit id, passed through
        // Utils.ReadyString as one param.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://services.adnetwork.example/Campaign" + "?param=" + Utils.ReadyString("CampaignId=" + _Campaign._CampaignId + "&AdUnitId=" + _Campaign._AdUnitId)));
        _Activity.startActivity(browserIntent);
    }
}
