/*
 * Builds and posts custom-layout notifications from CInHouseNotification data. ShowNotification
 * stores the context and starts PrepareNotificationTask, whose background step downloads the image
 * when an image link is given. Its result comes back on the main thread to sendNotification, which
 * fills a small and an expanded RemoteViews layout, picks the tap action and posts the
 * notification. The context, the notification and both layouts are fields shared across calls, and
 * each call overwrites them.
 */
package com.eldevex.inhouselib.Classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.eldevex.inhouselib.AppConfigs.InHouseRef;
import com.eldevex.inhouselib.Helpers.ImageUtility;
import com.eldevex.inhouselib.Helpers.Utils;
import com.eldevex.inhouselib.R;

public class CInHouseNotificationManager {

    //region CLASSVARIABLES
    private static final String TAG = "CInHouseNotificationManager";
    /**
     * Set by ShowNotification and read later in onPostExecute, so it must be assigned before the
     * task starts.
     */
    private Context _Context;
    Notification notification;
    RemoteViews BigcontentView;
    RemoteViews contentView;
    //endregion

    //region GENERAL METHODS
    public void ShowNotification(Context _Context, CInHouseNotification _Notification) {
        this._Context = _Context;
        PrepareNotification(_Notification);
    }

    private void sendNotification(Context _Context,CInHouseNotification _Notification) {
        long when = System.currentTimeMillis();

        // Sets the icon resource, ticker text and timestamp for the status bar entry, while the
        // layouts below supply the visible content.
        notification = new Notification(_Notification._DisplayIcon, _Notification._Title, when);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = defaultSoundUri;

        contentView = new RemoteViews(_Context.getPackageName(), R.layout.lay_no_mesg);
        contentView.setImageViewResource(R.id.image, _Notification._DisplayIcon);
        contentView.setTextViewText(R.id.txttitle, _Notification._Title);
        contentView.setTextViewText(R.id.txtdesc, _Notification._Message);
        try{
            // Any exception while parsing, such as from an unknown color string, falls back to a
            // black background, and the two text colors below fall back to white the same way.
            contentView.setInt(R.id.lvmain, "setBackgroundColor", Color.parseColor(_Notification._BackColor));
        }catch (Exception ex){
            contentView.setInt(R.id.lvmain, "setBackgroundColor", Color.parseColor("#000000"));
        }
        try{
            contentView.setTextColor(R.id.txttitle, Color.parseColor(_Notification._TitleColor));
        }catch (Exception ex){
            contentView.setTextColor(R.id.txttitle, Color.parseColor("#FFFFFF"));
        }
        try{
            contentView.setTextColor(R.id.txtdesc, Color.parseColor(_Notification._MessageColor));
        }catch (Exception ex){
            contentView.setTextColor(R.id.txtdesc, Color.parseColor("#FFFFFF"));
        }

        // The expanded layout repeats the small layout's settings and adds the optional downloaded
        // image.
        BigcontentView = new RemoteViews(_Context.getPackageName(), R.layout.lay_no_mesg_big);
        BigcontentView.setImageViewResource(R.id.image, _Notification._DisplayIcon);
        BigcontentView.setTextViewText(R.id.txttitle, _Notification._Title);
        BigcontentView.setTextViewText(R.id.txtdesc, _Notification._Message);
        BigcontentView.setImageViewBitmap(R.id.img, _Notification._ImageBitmap);
        try{
            BigcontentView.setInt(R.id.lvmain, "setBackgroundColor", Color.parseColor(_Notification._BackColor));
        }catch (Exception ex){
            BigcontentView.setInt(R.id.lvmain, "setBackgroundColor", Color.parseColor("#000000"));
        }
        try{
            BigcontentView.setTextColor(R.id.txttitle, Color.parseColor(_Notification._TitleColor));
        }catch (Exception ex){
            BigcontentView.setTextColor(R.id.txttitle, Color.parseColor("#FFFFFF"));
        }
        try{
            BigcontentView.setTextColor(R.id.txtdesc, Color.parseColor(_Notification._MessageColor));
        }catch (Exception ex){
            BigcontentView.setTextColor(R.id.txtdesc, Color.parseColor("#FFFFFF"));
        }
        // Uses GONE rather than INVISIBLE so a notification without a picture takes up no space
        // for one.
        if(_Notification._ImageBitmap==null){
            BigcontentView.setViewVisibility(R.id.img, View.GONE);
        }else {
            BigcontentView.setViewVisibility(R.id.img, View.VISIBLE);
        }

        // A non-empty web link takes precedence: tapping opens it in a viewer app, and the stored
        // _PendingIntent is ignored.
        if(_Notification._WebLink!=null && !_Notification._WebLink.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(_Notification._WebLink));
            // Request code 0 is reused for every web-link notification, and the intent's data URI
            // tells different links apart.
            PendingIntent pendingIntent = PendingIntent.getActivity(_Context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            notification.contentIntent = pendingIntent;
        }else {
            // With no web link, _PendingIntent must be set; it gets CLEAR_TOP, plus the message
            // data and type as extras for the opened activity.
            _Notification._PendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _Notification._PendingIntent.putExtra(InHouseRef.MESSAGE_PARAM, _Notification._MessageData);
            _Notification._PendingIntent.putExtra(InHouseRef.MESSAGE_TYPE, _Notification._MessageType);
            // A fresh request code per notification keeps its own extras, since PendingIntents are
            // matched without them. FLAG_ONE_SHOT means the tap works only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(_Context, Utils.createUniqueID(), _Notification._PendingIntent, PendingIntent.FLAG_ONE_SHOT);
            notification.contentIntent = pendingIntent;
        }

        notification.contentView = contentView;
        // Expanded content views exist from API 16 on, so older devices show only the small
        // layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            notification.bigContentView=BigcontentView;
        }

        NotificationManager notificationManager =  (NotificationManager) _Context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Each post uses an id from Utils.createUniqueID, so notifications with different ids
        // appear side by side instead of replacing one another.
        notificationManager.notify(Utils.createUniqueID(), notification);
    }
    //endregion

    //region PREPARENOTIFICATIONTASK
    public class PrepareNotificationTask extends AsyncTask<Object, String, CInHouseNotification> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(CInHouseNotification result) {
            // A null result means doInBackground failed, so nothing is shown and only a log line
            // remains.
            if(result!=null) {
                sendNotification(_Context, result);
            }else{
                Log.v(TAG,"Problem in Notification !!!");
            }
        }

        @Override
        protected CInHouseNotification doInBackground(Object... params) {
            CInHouseNotification _Notification;
            try {
                // Expects the notification as the first parameter, and a wrong type or an empty
                // parameter list lands in the catch and returns null.
                _Notification =(CInHouseNotification) params[0];

                // The image download runs here, off the main thread, and without an image link the
                // bitmap stays as given.
                if(_Notification._ImageLink!=null && !_Notification._ImageLink.equals(""))
                    _Notification._ImageBitmap = ImageUtility.GetBitmap_From_URL(_Notification._ImageLink);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                _Notification = null;
            }
            return _Notification;
        }
    }
    private void PrepareNotification(CInHouseNotification _Notification) {
        PrepareNotificationTask _PrepareNotificationTask = new PrepareNotificationTask();
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
        // several notifications download their images in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            _PrepareNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,_Notification);
        else
            _PrepareNotificationTask.execute(_Notification);
    }
    //endregion
}
