/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt here): no ad is ever
 * filled, so it is never loaded or loading and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener _AdListener;

    public InterstitialAd(Context context) {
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

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
