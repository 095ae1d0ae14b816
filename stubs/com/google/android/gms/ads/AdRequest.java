/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request carries
 * nothing, since the stand-in never fills an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code an ad service reports when it has no ad to give. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
