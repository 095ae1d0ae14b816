/*
 * Holds app-wide static settings: service and web addresses, ad identifiers, the cap on stored
 * scores, and the text used for sharing the app.
 */
package com.eldevex.cargame.AppConfigs;

import android.content.Context;

/**
 * Keeps configuration of the app
 */
public class AppConfig {

    public static String ImageFolder = "Images/";
    public static String ServerURL = "http://services.cargame.example/";
    public static String WebURL = "http://www.cargame.example/cargame/";
    public static String AppURL = "http://link.cargame.example/CarGame";
    /**
     * Built once from ServerURL when the class initialises, so a later change to ServerURL does
     * not change this value.
     */
    public static String ServiceURL = ServerURL + "api/AppApiStory/";

    public static String DeveloperId = "YOUR_DEVELOPER_ID";

    public static String Google_App_Id = "YOUR_ADMOB_APP_ID";
    public static String GoogleBannerAd_Id = "YOUR_BANNER_AD_UNIT_ID";
    public static String GoogleInterstitialAd_Id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String InHouseAd_Interstitial_AdUnitId = "4";

    /**
     * CScore.InsertScore deletes the lowest scores until the table holds no more than this many
     * rows.
     */
    public static final int MAXSCORESAVE = 20;

    /**
     * The text is assembled from AppURL each time it is called.
     */
    public static String GetShareString(Context _Context) {
        String ShareText =
                "Check out this Car Game. Its Simple yet Addictive.\n" +
                        "To Download Click on the Link Below.\n" +
                        AppURL;
        return ShareText;
    }
}
