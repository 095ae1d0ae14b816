/*
 * Holds one in-house campaign, plus static routines that cache it per ad unit.
 * SaveCampaign_ToLocal writes the campaign JSON as <unit>.json under the ad path, and
 * GetCampaign_Offline reads that file back and parses it. DownloadAdData_FromServer then uses the
 * parsed data link to fetch the campaign file to <data path><unit><extension>. The save has to
 * come before the download, because the download finds its URL only through the saved JSON.
 * Failures are logged or swallowed, and readers get null or false.
 */
package com.eldevex.inhouselib;

import android.content.Context;
import android.util.Log;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Helpers.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class CCampaign {
    private static final String TAG = "CCampaign";
    /**
     * The three link and id fields come from the JSON. _AdUnitId comes from the caller, not from
     * the JSON.
     */
    public int _CampaignId;
    public String _DataLink;
    public String _Link;
    public String _AdUnitId;

    public static void SaveCampaign_ToLocal(Context _Context, String AdUnitId, String _Content) {
        try {
            FileUtility.WriteToFileLocal(AppConfig.GetAdPath(_Context), AdUnitId + ".json", _Content);
        } catch (Exception ex) {
            Log.e(TAG, "Error Saving Ad to Cache");
        }
    }

    public static void DownloadAdData_FromServer(Context _Context, String AdUnitId) {
        try {
            // Without connectivity nothing is downloaded and nothing is logged.
            if (Utils.CheckInternetExists(_Context)) {
                FileUtility.CreateFolder(AppConfig.GetAdDataPath(_Context));

                // A missing or unparsable cache gives null here. The field access then throws, and
                // the catch logs it.
                CCampaign _Campaign = GetCampaign_Offline(_Context, AdUnitId);
                String LocalFilePath = AppConfig.GetAdDataPath(_Context) + AdUnitId + GetDataLinkExtension(_Campaign._DataLink);
                String RemoteFilePath = _Campaign._DataLink;

                FileUtility.DownloadFile(RemoteFilePath, LocalFilePath, _Context);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error Download Ad Data" + ex.toString());
        }
    }

    /**
     * Returns null when the file is absent, unreadable or not valid JSON. Exceptions here are
     * swallowed without logging.
     */
    public static CCampaign GetCampaign_Offline(Context _Context, String AdUnitId) {
        String Content = "";
        CCampaign _Campaign = null;
        try {

            String LocalFilePath = AppConfig.GetAdPath(_Context) + AdUnitId + ".json";

            if (FileUtility.IsFileExistsLocal(LocalFilePath)) {
                Content = FileUtility.ReadFileLocal(AppConfig.GetAdPath(_Context) + AdUnitId + ".json");
                _Campaign = Convert_JsonString_to_CCampaign(Content, AdUnitId);
            }


        } catch (Exception ex) {

        }
        return _Campaign;
    }

    private static CCampaign Convert_JsonString_to_CCampaign(String JSonString, String AdUnitID) {
        CCampaign _Campaign = null;
        try {

            // JSON null values read as "-"; text inside string values stays as it is.
            JSONObject JsonObject = new JSONObject(JSonString);
            for (Iterator<String> Keys = JsonObject.keys(); Keys.hasNext(); ) {
                String Key = Keys.next();
                if (JsonObject.isNull(Key))
                    JsonObject.put(Key, "-");
            }
            _Campaign = Convert_JsonObj_to_CCampaign(JsonObject, AdUnitID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _Campaign;
    }

    private static CCampaign Convert_JsonObj_to_CCampaign(JSONObject obj,
                                                          String AdUnitID) {
        CCampaign _Campaign = new CCampaign();
        try {
            // All three keys must be present, or null is returned. Because JSON nulls were turned
            // into "-", a null _CampaignId makes getInt fail, while a null _DataLink is read as
            // "-".
            _Campaign._CampaignId = obj.getInt("_CampaignId");
            _Campaign._DataLink = obj.getString("_DataLink");
            _Campaign._Link = obj.getString("_Link");
            _Campaign._AdUnitId = AdUnitID;
            return _Campaign;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Boolean IsImageCampaign(CCampaign _Campaign) {
        Boolean IsImage = false;
        // The suffix checks are case-sensitive, so "AD.PNG" is treated as a web page.
        if (_Campaign._DataLink.endsWith(".png")
                || _Campaign._DataLink.endsWith(".jpg")
                || _Campaign._DataLink.endsWith(".jpeg")
                || _Campaign._DataLink.endsWith(".gif")
                || _Campaign._DataLink.endsWith(".bmp")) {
            IsImage = true;
        }

        return IsImage;
    }

    public static String GetDataLinkExtension(String dataLink) {
        return dataLink.substring(dataLink.lastIndexOf("."));
    }

    /**
     * Uses none of the instance's fields. Returns true only when the cached JSON parses and the
     * data file with its extension exists.
     */
    public Boolean IsCampaignDownloaded(Context _Context, String _AdUnitId) {
        try {
            CCampaign _Campaign = GetCampaign_Offline(_Context, _AdUnitId);

            if (_Campaign != null) {
                String LocalFilePath = AppConfig.GetAdDataPath(_Context) + _AdUnitId + GetDataLinkExtension(_Campaign._DataLink);
                if (!FileUtility.IsFileExistsLocal(LocalFilePath)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
