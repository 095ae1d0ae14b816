/*
 * Fetches a banner campaign for one ad unit and caches its data on the device. LoadAd sends an
 * asynchronous GetCampaign request. A 200 response body is saved locally through CCampaign, then a
 * background task downloads the ad data and tells the listener, on the main thread, that the ad
 * loaded. IsAdLoaded never touches the network: it rebuilds the expected local file path from the
 * cached campaign and reports whether that file exists. Other status codes and transport failures
 * only log, so the listener hears nothing in those cases.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Retrofit.ApiClient;
import com.eldevex.inhouselib.Retrofit.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InHouseBannerAd
{
    private static final String TAG = "InHouseBannerAd";

    private Activity _Activity;
    private Context _Context;

    private String _AdUnitId;
    private CAdListener AdListener;

    public InHouseBannerAd(Activity Activity, String AdUnitId)
    {
        _Activity = Activity;
        // Storage lookups and the background download receive this application context rather than
        // the Activity.
        _Context = Activity.getApplicationContext();

        _AdUnitId = AdUnitId;
        AdListener = null;
    }

    public void setAdListener(CAdListener AdListener)
    {
        this.AdListener = AdListener;
    }

    /**
     * Returns at once; the outcome arrives later through the listener, and only when the request
     * answers with status 200.
     */
    public void LoadAd()
    {
        GetCampaign_Server();
    }

    public Boolean IsAdLoaded()
    {
        Boolean result = false;

        try
        {
            CCampaign _Campaign = CCampaign.GetCampaign_Offline ( _Context, _AdUnitId );
            // With no cached campaign nothing has been saved yet, so result stays false.
            if ( _Campaign != null )
            {
                // For unit id U the path is the ad data directory, then U, then the extension
                // taken from the campaign's data link.
                String LocalFilePath = AppConfig.GetAdDataPath(_Context) + _AdUnitId + CCampaign.GetDataLinkExtension(_Campaign._DataLink);
                if(FileUtility.IsFileExistsLocal(LocalFilePath) == false)
                {
                    result = false;
                }
                else
                {
                    result = true;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading the cache or building the path counts as not loaded
            // instead of propagating.
            result = false;
        }

        return result;
    }

    public void destroy()
    {
        // Clearing the listener means a download already in flight finishes without calling back;
        // the download itself still runs.
        AdListener = null;
    }

    private void GetCampaign_Server()
    {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The shared Retrofit client sends the endpoint name and unit id; enqueue returns
        // immediately and one of the callbacks runs later.
        Call<ResponseBody> call = apiService.get("GetCampaign",_AdUnitId);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response)
            {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, goes to the not-authorized handler.
                if ( response.code() == 200 )
                {
                    ResponseHandler_GetCampaign_Server_Success(response);
                }
                else
                {
                    ResponseHandler_GetCampaign_Server_NotAuthorized();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody>call, Throwable t)
            {
                ResponseHandler_GetCampaign_Server_Failure();
            }
        });

    }

    private void ResponseHandler_GetCampaign_Server_Success(Response<ResponseBody> response) {
        try
        {
            // Reading the body can throw IOException, which skips both the save and the download.
            String ResponseText = response.body().string();

            // The campaign is saved before the download starts, and the download receives only the
            // context and unit id.
            CCampaign.SaveCampaign_ToLocal ( _Context, _AdUnitId, ResponseText );

            DownloadCampaignData();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void ResponseHandler_GetCampaign_Server_NotAuthorized() {
        Log.e(TAG, "Error Download Ad");

    }

    private void ResponseHandler_GetCampaign_Server_Failure() {
        Log.e(TAG, "Error Download Ad");
    }

    private void DownloadCampaignData()
    {
        DownloadCampaignDataTask _DownloadCampaignDataTask = new DownloadCampaignDataTask();

        // From API 11 the task runs on the shared thread pool instead of queuing on the default
        // serial executor; older versions offer only execute.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            _DownloadCampaignDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _Context , _AdUnitId);
        }
        else
        {
            _DownloadCampaignDataTask.execute(_Context , _AdUnitId);
        }

    }

    /**
     * Being an inner class, the task reads the outer AdListener when it completes, so a null set
     * by destroy in the meantime is respected.
     */
    private class DownloadCampaignDataTask extends AsyncTask<Object, Object, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onProgressUpdate(Object... values)
        {
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // The boolean result is not inspected, and doInBackground always returns true, so
            // every download attempt that returns without throwing notifies the listener.
            if(AdListener != null)
            {
                AdListener.OnAdLoaded();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params)
        {
            // Arguments arrive in the order passed to execute: the context first, then the ad unit
            // id.
            Context _Context = (Context)params[0];
            String AdId = (String)params[1];

            CCampaign.DownloadAdData_FromServer(_Context, AdId);
            return true;
        }
    }

}
