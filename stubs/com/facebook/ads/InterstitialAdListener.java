// Stand-in for Facebook Audience Network's InterstitialAdListener: the callbacks the app implements.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    // Reached only by a tap on the ad; nothing in this stand-in taps.
    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
