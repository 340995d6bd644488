// Stand-in for AdMob's AdListener: the callbacks that the app overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    // Reached only by a tap on the ad; nothing in this stand-in taps.
    public void onAdLeftApplication() {
    }
}
