/*
 * Loads and shows a full-screen campaign for one ad unit. Loading takes two asynchronous steps: a
 * GetCampaign request whose 200 response is cached through CCampaign, then a background task that
 * downloads the campaign's data and notifies the listener on the main thread. IsAdLoaded checks
 * only local storage, reporting whether the data file for the cached campaign exists. DisplayAd
 * opens the FullPageCampaign activity and passes it the unit id; it does not check IsAdLoaded
 * itself.
 */
package com.eldevex.inhouselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.eldevex.inhouselib.AppConfigs.AppConfig;
import com.eldevex.inhouselib.Helpers.FileUtility;
import com.eldevex.inhouselib.Retrofit.ApiClient;
import com.eldevex.inhouselib.Retrofit.ApiInterface;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHouseInterstitialAd
{
    private static final String TAG = "InHouseInterstitialAd";

    private Activity _Activity;
    private Context _Context;

    private String _AdUnitId;
    private CAdListener AdListener;

    public InHouseInterstitialAd(Activity Activity, String AdUnitId)
    {
        _Activity = Activity;
        // The application context serves storage and download calls, while the Activity is needed
        // later to launch the full-page screen.
        _Context = Activity.getApplicationContext();
        _AdUnitId = AdUnitId;
        AdListener = null;
    }

    public void setAdListener(CAdListener AdListener)
    {
        this.AdListener = AdListener;
    }

    /**
     * Returns at once; completion is reported only through the listener, and only after a 200
     * response and the data download.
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
            if ( _Campaign != null )
            {
                // For unit id U the path is the ad data directory, then U, then the extension of
                // the cached campaign's data link; a missing cache or any exception yields false.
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
            result = false;
        }

        return result;
    }

    /**
     * Launches the campaign screen from the stored Activity, passing the unit id under the extra
     * key ADUNITID; any exception, such as a failed launch, is swallowed, so the caller gets no
     * signal.
     */
    public void DisplayAd()
    {
        try
        {
            Intent i = new Intent(_Context, FullPageCampaign.class);
            i.putExtra("ADUNITID", _AdUnitId);
            // This applies to the calling Activity, not the launched one: touches outside its
            // window will not finish it.
            _Activity.setFinishOnTouchOutside(false);
            _Activity.startActivity(i);
            // Called right after startActivity so the zoom-in and fade-out resource animations
            // replace the default transition.
            _Activity.overridePendingTransition(R.anim.zoomin, R.anim.fadeout);
        }
        catch (Exception e){}


    }

    public void destroy()
    {
        // A download still in progress completes but no longer notifies anyone.
        AdListener = null;
    }

    private void GetCampaign_Server()
    {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = apiService.get("GetCampaign",_AdUnitId);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody>call, Response<ResponseBody> response)
            {
                // Only an exact 200 is success; every other status is logged as an error.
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

    private void ResponseHandler_GetCampaign_Server_Success(Response<ResponseBody> response)
    {
        try
        {
            // Reading the body can throw IOException, which skips the save and the download
            // without any log.
            String ResponseText = response.body().string();

            // A Gson JsonSyntaxException raised while saving is also caught, so malformed campaign
            // text quietly stops the load and the listener is never called.
            CCampaign.SaveCampaign_ToLocal ( _Context, _AdUnitId, ResponseText );

            DownloadCampaignData();
        }
        catch (IOException | JsonSyntaxException e)
        {

        }
    }

    private void ResponseHandler_GetCampaign_Server_NotAuthorized()
    {
        Log.e(TAG, "Error Download Ad");

    }

    private void ResponseHandler_GetCampaign_Server_Failure()
    {
        Log.e(TAG, "Error Download Ad");
    }

    private void DownloadCampaignData()
    {
        DownloadCampaignDataTask _DownloadCampaignDataTask = new DownloadCampaignDataTask();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // From API 11 the shared thread pool runs the task instead of the default serial
            // executor; older versions offer only execute.
            _DownloadCampaignDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _Context , _AdUnitId);
        }
        else
        {
            _DownloadCampaignDataTask.execute(_Context , _AdUnitId);
        }

    }

    /**
     * Being an inner class, the task sees the current AdListener when it finishes, including a
     * null set by destroy.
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
            // The result is ignored and doInBackground always returns true, so the listener hears
            // OnAdLoaded whenever the download call returns normally.
            if(AdListener != null)
            {
                AdListener.OnAdLoaded();
            }
        }

        @Override
        protected Boolean doInBackground(Object... params)
        {
            Context _Context = (Context)params[0];
            String AdId = (String)params[1];

            // The context and unit id come in the order given to execute; this runs off the main
            // thread.
            CCampaign.DownloadAdData_FromServer(_Context, AdId);
            return true;
        }
    }
}
