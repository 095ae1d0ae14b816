/*
 * Plain data object for one notification: text, colors as parseable strings, an icon resource, an
 * optional web or image link, the intent to open, and the image bitmap filled in after download.
 */
package com.eldevex.inhouselib.Classes;

import android.content.Intent;
import android.graphics.Bitmap;

public class CInHouseNotification {

    //region CLASSVARIABLES
    private static final String TAG = "CInHouseNotification";
    //endregion

    //region PUBLIC PROPERTIES
    public String _MessageType;
    public String _MessageData;
    public String _Title;
    public String _TitleColor;
    public String _Message;
    public int _DisplayIcon;
    public String _BackColor;
    public String _MessageColor;
    public String _WebLink;
    public String _ImageLink;
    public Intent _PendingIntent;
    public Bitmap _ImageBitmap;
    //endregion

}
