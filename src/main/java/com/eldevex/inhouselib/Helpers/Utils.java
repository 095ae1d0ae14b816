/*
 * Independent lookups and helpers that return a default (false, "0" or "") instead of throwing on
 * the failures they catch.
 */
package com.eldevex.inhouselib.Helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static Boolean CheckInternetExists(Context _Context) {
        Boolean InternetExists = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) _Context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // True only for an active network reported as connected; no remote host is contacted.
            if (networkInfo != null && networkInfo.isConnected()) {
                InternetExists = true;
            } else {
                InternetExists = false;
            }
        } catch (Exception ex) {
            InternetExists = false;
        }
        return InternetExists;
    }

    public static String GetAppVersion(Context _Context) {
        String AppVersion = "0";
        try {
            PackageInfo pInfo = _Context.getPackageManager().getPackageInfo(_Context.getPackageName(), 0);
            // Stays "0" if the package is not found.
            AppVersion = String.valueOf(pInfo.versionCode);
        } catch(PackageManager.NameNotFoundException e) {}
        return AppVersion;
    }

    public static String ReadyString(String data) {
        String Base64Data = "";
        try{
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline; null input
            // lands in the catch and gives "".
            Base64Data = Base64.encodeToString(data.getBytes("UTF-8"),Base64.DEFAULT);
        }catch (Exception ex){}
        return Base64Data;
    }
    public static int createUniqueID(){
        Date date = new Date();
        // Day 05 at 14:03:09 gives "05140309", parsed as 5140309; the largest, 31235959, fits in
        // an int. Values repeat monthly and within one second.
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(date));
    }
}
