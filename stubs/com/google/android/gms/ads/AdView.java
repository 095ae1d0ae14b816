/*
 * Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt here): a plain view
 * that never gets an ad, so every load reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener _AdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        _AdListener = adListener;
    }

    /**
     * Fails inside this call; the library calls back later.
     */
    public void loadAd(AdRequest adRequest) {
        if (_AdListener != null)
            _AdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
