/*
 * A banner view that shows a cached in-house campaign. The host builds it in code with an ad unit
 * id, or from XML with the AdUnitId attribute, and then calls LoadAd. When the InHouseBannerAd
 * reports loaded, DisplayInHouseBannerAd reads the campaign saved for that unit and shows its
 * downloaded file, either as a bitmap or in a WebView. It then forwards OnAdLoaded to the host's
 * listener, if one was set. A tap on the banner opens the campaign link in a browser.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;

public class BannerAdView extends LinearLayout {
    private static final String TAG = "BannerAdView";
    private Context _Context;
    private Activity _Activity;
    private String _AdUnitId;

    /**
     * The inflated lay_banner root, in which InitDisplay looks up the child views.
     */
    private View v;
    private InHouseBannerAd _InHouseBannerAd;
    private RelativeLayout rlinhouseadbanner;
    private WebView wb;
    private CCampaign _Campaign;
    private ImageView imgbanner;
    private CAdListener AdListener;


    public void setAdListener(CAdListener cAdListener) {
        this.AdListener = cAdListener;
    }

    public BannerAdView(Context context, String AdUnitId) {
        super(context);
        this._Context = context;
        // Requires an Activity context: any other context throws ClassCastException here. The
        // Activity is later used to start the browser.
        _Activity = (Activity) _Context;
        this._AdUnitId = AdUnitId;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.lay_banner, this, true);

    }

    public BannerAdView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this._Context = context;

        _Activity = (Activity) _Context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InHouseBannerView, 0, 0);

        // Null when the layout does not set the attribute.
        this._AdUnitId = a.getString(R.styleable.InHouseBannerView_AdUnitId);

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.lay_banner, this, true);

    }


    public void LoadAd() {

        // Each call builds a new InHouseBannerAd, which replaces the earlier one.
        _InHouseBannerAd = new InHouseBannerAd(_Activity, _AdUnitId);
        _InHouseBannerAd.LoadAd();
        _InHouseBannerAd.setAdListener(new CAdListener() {
            @Override
            public void OnAdLoaded() {
                super.OnAdLoaded();
                DisplayInHouseBannerAd();
                // A host that never called setAdListener is not told.
                if (AdListener != null)
                    AdListener.OnAdLoaded();
            }
        });
    }

    /**
     * Runs on every display, finding the views again and reapplying the WebView settings.
     * JavaScript is enabled so that HTML campaigns can run their scripts.
     */
    private void InitDisplay() {

        rlinhouseadbanner = v.findViewById(R.id.rlinhouseadbanner);

        imgbanner = v.findViewById(R.id.imgbanner);

        wb = v.findViewById(R.id.wb);
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Resources are never served from the WebView cache, so a replaced local file shows its
        // new content.
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wb.setScrollbarFadingEnabled(false);
        wb.getSettings().setBuiltInZoomControls(false);

    }

    private void DisplayInHouseBannerAd() {
        try {

            InitDisplay();

            // A false result hides the whole banner container.
            if (_InHouseBannerAd.IsAdLoaded()) {
                // Null when no saved JSON exists or parsing fails. The field access below then
                // throws, and the catch hides the banner.
                _Campaign = CCampaign.GetCampaign_Offline(_Context, _AdUnitId);

                rlinhouseadbanner.setVisibility(View.VISIBLE);
                // The local file name is the ad unit id plus the data link's extension, e.g. unit
                // "B1" with "x/ad.png" gives "<data path>B1.png". A link without a dot makes
                // GetDataLinkExtension throw, which hides the banner.
                String LocalFilePath = AppConfig.GetAdDataPath(_Context) + _AdUnitId + CCampaign.GetDataLinkExtension(_Campaign._DataLink);

                // A file with an image extension is shown as a bitmap. Anything else, such as an
                // .html file, loads in the WebView from its file URL.
                if (CCampaign.IsImageCampaign(_Campaign)) {
                    imgbanner.setImageBitmap(ImageUtility.GetBitmapFromFile(LocalFilePath));
                    imgbanner.setVisibility(View.VISIBLE);
                    wb.setVisibility(View.GONE);
                } else {
                    wb.loadUrl("file:///" + LocalFilePath);
                    imgbanner.setVisibility(View.GONE);
                    wb.setVisibility(View.VISIBLE);
                }


                // The handler reads _Campaign at tap time, so it uses the campaign set by the
                // latest display.
                rlinhouseadbanner.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OpenAd();
                    }
                });
            } else {
                rlinhouseadbanner.setVisibility(View.GONE);
                Log.d("", "Ad Not Available");
            }

        } catch (Exception ex) {
            Log.e("", ex.toString());
            rlinhouseadbanner.setVisibility(View.GONE);
        }

    }

    private void OpenAd() {
        // Builds "CampaignId=<id>&AdUnitId=<unit>", passes it through Utils.ReadyString and sends
        // the result as one param value. For example, id 7 and unit "B1" give
        // "CampaignId=7&AdUnitId=B1" before ReadyString.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://services.adnetwork.example/Campaign" + "?param=" + Utils.ReadyString("CampaignId=" + _Campaign._CampaignId + "&AdUnitId=" + _Campaign._AdUnitId)));
        _Activity.startActivity(browserIntent);
    }

}
