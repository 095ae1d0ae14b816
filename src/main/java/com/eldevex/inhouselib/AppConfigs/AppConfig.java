package com.eldevex.inhouselib.AppConfigs;

import android.content.Context;

import com.eldevex.inhouselib.Helpers.FileUtility;

/**
 * Holds the server addresses and the cache folders used for ads.
 */
public class AppConfig {
    /**
     * A setting: a host app, run or test may point it at another server before the first request.
     */
    public static String InHouseLib_Url = "http://services.inhouse-provider.example/";
    /**
     * The tracking address is built from the base address when this class loads, so changing the
     * base in code moves both.
     */
    public static final String InHouseLib_Ad_TrackingUrl = InHouseLib_Url + "Campaign";
    public static String GetAdPath(Context _Context){
        // The path ends in a slash so that callers can append a file name directly.
        return FileUtility.GetCachePath(_Context) + "/Ads/";
    }
    public static String GetAdDataPath(Context _Context){
        return FileUtility.GetCachePath(_Context) + "/Ads/Data/";
    }
}
