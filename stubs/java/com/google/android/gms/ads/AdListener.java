// Stand-in for the Google Mobile Ads SDK, which is not served: the callbacks an ad listener may override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
