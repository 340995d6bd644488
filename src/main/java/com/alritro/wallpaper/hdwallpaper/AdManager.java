/*
 * Shows interstitials through Google Mobile Ads, Facebook Audience Network or Unity Ads, picking
 * the SDK by matching the setNetwork string against network names stored in the "libby"
 * preferences. init must run first to read those names, the request code and the date separator
 * used by every per-day counter key, and setNetwork must run before any load. Callers check
 * isAvaliableTimeToShowAd, load with loadAd or loadAdAndLog, then show through showAd or
 * showLoadedAd, which count the show and display it at once or after stanley returns to
 * onAdActivityResult. Shows are counted under "total" keys, and clicks and finished Unity views
 * under "plasma" keys.
 */
package com.alritro.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so one instance of this state serves the whole process. loadAd fills
 * forcedAdmob, fbad and publisherAdId, and the ad is shown on load. loadAdAndLog fills admob,
 * fbinterstitial and preloadPublisherAdId, and the ad is preloaded for a later show. forceShow
 * picks which set showPendingAd uses.
 */
public class AdManager {
    /**
     * Request code used to launch stanley; onAdActivityResult only acts on a result carrying this
     * same code.
     */
    private static int requestCode;
    private static String empty;
    /**
     * Default used for the "pseudo" preference when parsing requestCode.
     */
    private static String requestCodeFallback;
    /**
     * Text appended to error codes and messages written to the log or shown in toasts.
     */
    private static String errorSuffix;
    /**
     * Null until init runs, so every counter-key builder throws before that, because
     * String.replace rejects a null target.
     */
    private static String dateSeparator;
    private static InterstitialAd forcedAdmob;
    public static InterstitialAd admob;
    /**
     * One request object shared by both AdMob paths; each load builds a fresh one.
     */
    private static AdRequest admobRequest;
    private static com.facebook.ads.InterstitialAd fbinterstitial;
    private static com.facebook.ads.InterstitialAd fbad;
    /**
     * Activity from the latest load call; load listeners, showLoadedAd and showPendingAd show on
     * it, and isAdReady and showAd compare class names against it.
     */
    private static Activity workboxActivityGlobal;
    /**
     * Set only by showAd and used there to launch stanley.
     */
    private static Activity currentActivity;
    /**
     * Application context, set only in showAd; the toasts in isAdReady, showAd and showPendingAd
     * use it, so it stays null for them until the first showAd.
     */
    private static Context appContext;
    /**
     * Activity from the latest load call, used as the context for load-path toasts and for the
     * stanley intent in showLoadedAd.
     */
    private static Context activityContext;
    /**
     * Set true by showLoadedAd and false by showAd.
     */
    private static boolean forceShow;
    /**
     * Reassigned from the calling activity at the start of most methods, and then read and written
     * by every listener.
     */
    private static SharedPreferences prefs;
    /**
     * Lower-cased by setNetwork and compared with equals, so a stored network name that contains
     * upper-case letters matches nothing and every branch falls through to its else case.
     */
    private static String network;
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    /**
     * Number of load calls made; isAdReady reports false while it is zero.
     */
    private static int tries;
    public static String currentKey;
    /**
     * Category of the latest loadAd. Its click listeners read this field when the click happens,
     * so a later loadAd changes which counter a click on an earlier ad increments.
     */
    public static String adCategory;
    /**
     * Same role for the listeners of loadAdAndLog.
     */
    public static String preloadAdCategory;
    public static String shownCategory;
    /**
     * Unity placement for loadAd; publisherId below is the game id it is initialised with.
     */
    public static String publisherAdId = "";
    public static String publisherId = "";
    public static String preloadPublisherAdId = "";
    public static String preloadPublisherId = "";

    public static void setNetwork(String s) {
        AdManager.network = s.toLowerCase();
    }

    public static void init(Activity a) {
        // Runs only once per process: missing preferences come back as "", not null, so
        // facebookNetwork is non-null after the first call and later calls skip the whole block,
        // even from another activity.
        if (AdManager.facebookNetwork == null) {
            AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
            AdManager.tries = 0;
            AdManager.empty = "";
            AdManager.errorSuffix = AdManager.prefs.getString("gandesha", AdManager.empty);
            AdManager.requestCodeFallback = AdManager.prefs.getString("archery", AdManager.empty);
            AdManager.facebookNetwork = AdManager.prefs.getString("racism", AdManager.empty);
            AdManager.admobNetwork = AdManager.prefs.getString("roadway", AdManager.empty);
            AdManager.unityNetwork = AdManager.prefs.getString("cash", AdManager.empty);
            // If neither "pseudo" nor the "archery" fallback holds a whole number, parseInt throws
            // here uncaught. facebookNetwork is already set by then, so later init calls skip the
            // block and dateSeparator stays null.
            AdManager.requestCode = Integer.parseInt(AdManager.prefs.getString("pseudo", AdManager.requestCodeFallback));
            // removed from the date so counter keys read prefix + yyyyMMdd + placement
            AdManager.dateSeparator = "-";
        }

    }

    /**
     * Reads today's show count for a placement from the key "total" + date + placement, defaulting
     * to 0 when the key has never been written.
     */
    public static long getBeTotalAds(Activity c1, String placement) {
        String s = "total";
        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + placement;
        AdManager.prefs = c1.getSharedPreferences("libby", Context.MODE_PRIVATE);
        return Long.valueOf(AdManager.prefs.getLong(scurrDate, 0));
    }

    /**
     * Same lookup for the "plasma" counter, which the listeners increment on clicks and on
     * completed or errored Unity views.
     */
    public static long getBeClickedAds(Activity c1, String placement) {
        String s = "plasma";
        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + placement;
        AdManager.prefs = c1.getSharedPreferences("libby", Context.MODE_PRIVATE);
        return Long.valueOf(AdManager.prefs.getLong(scurrDate, 0));
    }

    // Counts a step for the category; true once past the period, every step-th time, while under the cap.
    public static Boolean isAvaliableTimeToShowAd(Activity c1, String category, Long period, Long step, Long cap) {
        AdManager.prefs = c1.getSharedPreferences("libby", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AdManager.prefs.edit();
        String baseKey = "apart";
        String newKey = baseKey + category;
        // The step counter for the category is incremented and stored before the check, so every
        // call counts even when it returns false.
        Long adSteps = AdManager.prefs.getLong(newKey, 0L);
        adSteps = adSteps + 1;
        editor.putLong(newKey, adSteps);
        editor.apply();
        AdManager.prefs = c1.getSharedPreferences("libby", Context.MODE_PRIVATE);
        baseKey = "directions";
        newKey = baseKey + category;
        // The shown count is only read here; this method never increments it, so cap limits
        // whatever the "directions" key already holds.
        Long shown = AdManager.prefs.getLong(newKey, 0L);
        Long tempAdSteps = adSteps;
        // With period 2 and step 3, stored steps 1 to 6 give false, false, true, false, false,
        // true. Step 3 is above the period and 3 - 2 - 1 = 0 divides by 3, and at step 6, 6 - 2 -
        // 1 = 3 does too. A step of zero makes the remainder throw ArithmeticException.
        adSteps = adSteps - period;
        adSteps = adSteps - 1;
        if (tempAdSteps > period && adSteps % step == 0 && shown < cap) {
            return true;
        }
        return false;
    }

    /**
     * Loads an interstitial and shows it once loaded. For AdMob that goes through showLoadedAd
     * with the given id and category, so the show is counted and may first launch stanley. An
     * unknown network does nothing, and any exception, including a null network before setNetwork,
     * is caught, printed and toasted when the "designers" flag is on.
     */
    public static void loadAd(String code, Activity a, final Long id, final String category) {
        AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
        try {
            AdManager.workboxActivityGlobal = a;
            AdManager.activityContext = a;
            AdManager.adCategory = category;
            AdManager.currentKey = category;
            // Counts attempts so isAdReady can tell that a load was ever requested.
            AdManager.tries += 1;
            if (AdManager.network.equals(AdManager.admobNetwork)) {
                AdManager.forcedAdmob = new InterstitialAd(a);
                AdManager.forcedAdmob.setAdUnitId(code);
                AdManager.admobRequest = new AdRequest.Builder().build();
                AdManager.forcedAdmob.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (AdManager.forcedAdmob != null) {
                            // Uses workboxActivityGlobal as it is when the ad finishes loading,
                            // which may be a later caller's activity.
                            AdManager.showLoadedAd(AdManager.workboxActivityGlobal, id, category);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + AdManager.errorSuffix);
                        // The "designers" preference gates every diagnostic toast in this class.
                        boolean warnings = AdManager.prefs.getBoolean("designers", false);
                        if (warnings) {
                            Toast.makeText(AdManager.activityContext, errorCode + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Increments two click counters for today, one keyed by the current
                        // adCategory and one keyed by the placement name stored under "mithilesh",
                        // and writes both in one apply.
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String s = "plasma";
                        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.adCategory;
                        Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                        clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        editor.apply();
                        AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                    }

                });
                AdManager.forcedAdmob.loadAd(AdManager.admobRequest);
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                AdManager.fbad = new com.facebook.ads.InterstitialAd(a, code);
                AdManager.fbad.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        boolean warnings = AdManager.prefs.getBoolean("designers", false);
                        if (warnings) {
                            Toast.makeText(AdManager.activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (AdManager.fbad != null) {
                            // Facebook ads are shown straight from the load callback, bypassing
                            // showLoadedAd, so no "total" count is written and stanley is not
                            // launched.
                            AdManager.fbad.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same pair of "plasma" increments as the AdMob click handler.
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String s = "plasma";
                        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.adCategory;
                        Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                        clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        editor.apply();
                        AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                AdManager.fbad.loadAd();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // code holds "gameId#placementId"
                String[] parsedKeys = code.split("#");
                // Cleared first so a malformed code never leaves the previous load's ids behind.
                AdManager.publisherId = "";
                AdManager.publisherAdId = "";
                // A code with no "#" or with more than one gives a length other than 2, so both
                // ids stay empty and the else branch toasts the "heritage" text.
                if (parsedKeys.length == 2) {
                    AdManager.publisherId = parsedKeys[0];
                    AdManager.publisherAdId = parsedKeys[1];
                    // If the placement is already ready this call shows nothing; the ad only
                    // appears through onUnityAdsReady after a fresh initialize.
                    if (!UnityAds.isReady(AdManager.publisherAdId)) {
                        // initialize gets the game id and, as its last argument, the "designers"
                        // flag as its test-mode switch.
                        UnityAds.initialize(AdManager.workboxActivityGlobal, AdManager.publisherId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events for other placements are ignored.
                                if (s.equals(AdManager.publisherAdId)) {
                                    UnityAds.show(AdManager.workboxActivityGlobal, AdManager.publisherAdId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored views both add to the "plasma" counters,
                                // while skipped views add nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String s2 = "plasma";
                                    String scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.adCategory;
                                    Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                                    clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);
                                    editor.apply();
                                    AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String s2 = "plasma";
                                    String scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.adCategory;
                                    Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                                    clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    editor.apply();
                                    AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity errors are printed to standard output and toasted only
                                // when the flag is on.
                                System.out.println(s);
                                boolean warnings = AdManager.prefs.getBoolean("designers", false);
                                if (warnings) {
                                    Toast.makeText(AdManager.activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, AdManager.prefs.getBoolean("designers", false));
                    }
                } else {
                    boolean warnings = AdManager.prefs.getBoolean("designers", false);
                    if (warnings) {
                        Toast.makeText(AdManager.activityContext, AdManager.prefs.getString("heritage", AdManager.empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from any SDK call above end here, so a failed load never reaches the
            // caller.
            System.out.println(e.getMessage());
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. It is shown later by showAd, which leaves
     * forceShow false so showPendingAd picks these objects. The category goes to preloadAdCategory
     * so it does not overwrite the one used by loadAd's listeners.
     */
    public static void loadAdAndLog(String code, Activity a, final String category) {
        AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
        try {
            AdManager.workboxActivityGlobal = a;
            AdManager.activityContext = a;
            AdManager.preloadAdCategory = category;
            AdManager.currentKey = category;
            AdManager.tries += 1;
            if (AdManager.network.equals(AdManager.admobNetwork)) {
                AdManager.admob = new InterstitialAd(a);
                AdManager.admob.setAdUnitId(code);
                AdManager.admobRequest = new AdRequest.Builder().build();
                AdManager.admob.setAdListener(new AdListener() {

                    // Load success does nothing; the ad waits in admob until showPendingAd
                    // displays it.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Load failures here go to Log.e under the tag "vegetables" rather than to
                        // standard output.
                        Log.e("vegetables", i + AdManager.errorSuffix);
                        if (AdManager.prefs.getBoolean("designers", false)) {
                            Toast.makeText(AdManager.activityContext, i + AdManager.errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts the click against preloadAdCategory as read at click time, plus
                        // the "mithilesh" placement.
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String s = "plasma";
                        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.preloadAdCategory;
                        Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                        clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        editor.apply();
                        AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                    }

                });
                AdManager.admob.loadAd(AdManager.admobRequest);
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                AdManager.fbinterstitial = new com.facebook.ads.InterstitialAd(a, code);
                AdManager.fbinterstitial.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("vegetables", adError.getErrorMessage() + AdManager.errorSuffix);
                        if (AdManager.prefs.getBoolean("designers", false)) {
                            Toast.makeText(AdManager.activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = AdManager.prefs.edit();
                        String s = "plasma";
                        String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.preloadAdCategory;
                        Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                        clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                        clickedCount = clickedCount + 1L;
                        editor.putLong(scurrDate, clickedCount);

                        editor.apply();
                        AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                AdManager.fbinterstitial.loadAd();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // code holds "gameId#placementId"
                String[] parsedKeys = code.split("#");
                AdManager.preloadPublisherId = "";
                AdManager.preloadPublisherAdId = "";
                // Unlike loadAd, a code without exactly two "#"-separated parts shows no toast
                // here; the preload ids just stay empty.
                if (parsedKeys.length == 2) {
                    AdManager.preloadPublisherId = parsedKeys[0];
                    AdManager.preloadPublisherAdId = parsedKeys[1];
                    if (!UnityAds.isReady(AdManager.preloadPublisherAdId)) {
                        UnityAds.initialize(AdManager.workboxActivityGlobal, AdManager.preloadPublisherId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored views both add to the "plasma" counters
                                // for preloadAdCategory; skipped views add nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String s2 = "plasma";
                                    String scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.preloadAdCategory;
                                    Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                                    clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);
                                    editor.apply();
                                    AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = AdManager.prefs.edit();
                                    String s2 = "plasma";
                                    String scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.preloadAdCategory;
                                    Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    scurrDate = s2 + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
                                    clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
                                    clickedCount = clickedCount + 1L;
                                    editor.putLong(scurrDate, clickedCount);

                                    editor.apply();
                                    AdManager.prefs = AdManager.workboxActivityGlobal.getSharedPreferences("libby", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                boolean warnings = AdManager.prefs.getBoolean("designers", false);
                                if (warnings) {
                                    Toast.makeText(AdManager.activityContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, AdManager.prefs.getBoolean("designers", false));
                    }
                }
            } else {
                // This else belongs to the network check, so it fires for an unknown network, and
                // it reads the "heritage" text through activityContext rather than the cached
                // preferences.
                boolean warnings = AdManager.prefs.getBoolean("designers", false);
                if (warnings) {
                    Toast.makeText(AdManager.activityContext, AdManager.activityContext.getSharedPreferences("libby", Context.MODE_PRIVATE).getString("heritage", AdManager.empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Failures are both printed and logged under "vegetables" with the error suffix.
            Log.e("vegetables", e.getMessage() + AdManager.errorSuffix);
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the preloaded ad from loadAdAndLog can be shown in activity c. It returns
     * false when nothing was loaded yet, when c is null, when c's class name differs from the
     * activity of the last load, or when no load was counted. Otherwise it asks the SDK about
     * admob, fbinterstitial or the Unity preload placement.
     */
    public static boolean isAdReady(Activity c) {
        if (AdManager.workboxActivityGlobal == null) {
            return false;
        }
        if (c == null) {
            return false;
        }
        AdManager.prefs = c.getSharedPreferences("libby", Context.MODE_PRIVATE);
        // Compares getLocalClassName values, so another instance of the same activity class
        // passes.
        if (!AdManager.workboxActivityGlobal.getLocalClassName().equals(c.getLocalClassName())) {
            return false;
        }

        try {
            if (AdManager.tries == 0) {
                return false;
            }
            if (AdManager.network.equals(AdManager.admobNetwork)) {
                if (AdManager.admob == null) {
                    return false;
                }
                return AdManager.admob.isLoaded();
            } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if (AdManager.fbinterstitial == null) {
                    return false;
                }
                return AdManager.fbinterstitial.isAdLoaded();
            } else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // This branch also clears the placement and game ids that loadAd stored.
                AdManager.publisherId = "";
                AdManager.publisherAdId = "";
                return UnityAds.isReady(AdManager.preloadPublisherAdId);
            } else {
                boolean warnings = AdManager.prefs.getBoolean("designers", false);
                if (warnings) {
                    Toast.makeText(AdManager.appContext, AdManager.prefs.getString("heritage", AdManager.empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a null network, is logged and reported as not ready.
            Log.e("vegetables", e.getMessage() + AdManager.errorSuffix);
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Counts a show of the preloaded ad and displays it, either directly through showPendingAd
     * when id is 0 or, when id is non-zero, after stanley returns RESULT_OK to onAdActivityResult.
     * It refuses when the activity's class name differs from the one that last loaded, toasting
     * the "genome" text instead. A call before any load throws on the null workboxActivityGlobal
     * and is caught and logged.
     */
    public static void showAd(Activity a, long id, String category) {
        AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
        // Set before anything else, so even a refused or failed call leaves showPendingAd pointed
        // at the preload objects.
        AdManager.forceShow = false;
        try {
            AdManager.currentActivity = a;
            AdManager.appContext = a.getApplicationContext();
            if (!AdManager.workboxActivityGlobal.getLocalClassName().equals(AdManager.currentActivity.getLocalClassName())) {
                boolean warnings = AdManager.prefs.getBoolean("designers", false);
                if (warnings) {
                    Toast.makeText(AdManager.appContext, AdManager.prefs.getString("genome", AdManager.empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            AdManager.shownCategory = category;
            // Increments two "total" counters for today, one for this category and one for the
            // placement named under "mithilesh". Both are counted before the ad is displayed.
            SharedPreferences.Editor editor = AdManager.prefs.edit();
            String s = "total";
            String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + category;
            Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
            clickedCount = clickedCount + 1L;
            editor.putLong(scurrDate, clickedCount);

            scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
            clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
            clickedCount = clickedCount + 1L;
            editor.putLong(scurrDate, clickedCount);

            editor.apply();
            AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
            // An id of 42 launches stanley with extra "arabic" = 42 and the "moon" preference
            // text, while 0 shows the ad straight away.
            if (id != 0) {
                Intent i = new Intent(AdManager.appContext, stanley.class);
                i.putExtra("arabic", id);
                i.putExtra("moon", AdManager.prefs.getString("moon", AdManager.empty));
                AdManager.currentActivity.startActivityForResult(i, AdManager.requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("vegetables", e.getMessage() + AdManager.errorSuffix);
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counterpart of showAd used from loadAd's AdMob load callback. It sets forceShow so
     * showPendingAd uses the freshly loaded objects, skips the activity check, and launches
     * stanley through activityContext and workboxActivityGlobal instead of the fields that showAd
     * sets.
     */
    public static void showLoadedAd(Activity a, long id, String category) {
        AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);

        AdManager.forceShow = true;
        try {
            AdManager.shownCategory = category;
            SharedPreferences.Editor editor = AdManager.prefs.edit();
            String s = "total";
            String scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + category;
            Long clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
            clickedCount = clickedCount + 1L;
            editor.putLong(scurrDate, clickedCount);

            scurrDate = s + (new Date(System.currentTimeMillis())).toString().replace(AdManager.dateSeparator, AdManager.empty) + AdManager.prefs.getString("mithilesh", AdManager.empty);
            clickedCount = AdManager.prefs.getLong(scurrDate, 0L);
            clickedCount = clickedCount + 1L;
            editor.putLong(scurrDate, clickedCount);

            editor.apply();
            AdManager.prefs = a.getSharedPreferences("libby", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2;
            if (id != 0) {
                // Before launching stanley it copies the "rodney" preference into "piping";
                // showPendingAd later overwrites "piping" with the "caliber" value just before the
                // ad shows.
                editor2 = AdManager.prefs.edit();
                editor2.putString("piping", AdManager.prefs.getString("rodney", AdManager.empty));
                editor2.apply();
                Intent i = new Intent(AdManager.activityContext, stanley.class);
                i.putExtra("arabic", id);
                i.putExtra("moon", AdManager.prefs.getString("moon", AdManager.empty));
                AdManager.workboxActivityGlobal.startActivityForResult(i, AdManager.requestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            // Failures here are only toasted when the flag is on; nothing is logged.
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads for the current network. AdMob references are just set to null, Facebook ads
     * get destroy() but their fields stay set, Unity needs nothing, and an unknown name toasts
     * "heritage". A null network skips everything.
     */
    public static void destroyAds(Activity a) {
        try {
            if (AdManager.network != null) {
                if (AdManager.network.equals(AdManager.admobNetwork)) {
                    if (AdManager.admob != null) {
                        AdManager.admob = null;
                    }
                    if (AdManager.forcedAdmob != null) {
                        AdManager.forcedAdmob = null;
                    }
                } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                    if (AdManager.fbinterstitial != null) {
                        AdManager.fbinterstitial.destroy();
                    }
                    if (AdManager.fbad != null) {
                        AdManager.fbad.destroy();
                    }
                } else if (!AdManager.network.equals(AdManager.unityNetwork)) {
                    boolean warnings = AdManager.prefs.getBoolean("designers", false);
                    if (warnings) {
                        Toast.makeText(a, AdManager.prefs.getString("heritage", AdManager.empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {

            Log.e("vegetables", e.getMessage());
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Continues a show that waited for stanley. Only a result with the stored request code and
     * RESULT_OK shows the pending ad; a cancelled or foreign result leaves it unshown.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK)
            showPendingAd();
    }

    /**
     * Shows the ad chosen by forceShow on workboxActivityGlobal, writing the "caliber" preference
     * into "piping" just before each show. AdMob and Facebook skip silently when the chosen object
     * is null, while Unity always calls UnityAds.show with the stored placement, whether it is
     * ready or not.
     */
    static void showPendingAd() {
        try {

        String s = AdManager.prefs.getString("caliber", AdManager.empty);
        if (AdManager.network.equals(AdManager.admobNetwork)) {
            if (AdManager.forceShow) {
                if (AdManager.forcedAdmob != null) {
                    AdManager.prefs.edit().putString("piping", s).apply();
                    AdManager.forcedAdmob.show();
                }
            } else {
                if (AdManager.admob != null) {
                    AdManager.prefs.edit().putString("piping", s).apply();
                    AdManager.admob.show();
                }
            }
        } else if (AdManager.network.equals(AdManager.facebookNetwork)) {
            if (AdManager.forceShow) {
                if (AdManager.fbad != null) {
                    AdManager.prefs.edit().putString("piping", s).apply();
                    AdManager.fbad.show();
                }
            } else {
                if (AdManager.fbinterstitial != null) {
                    AdManager.prefs.edit().putString("piping", s).apply();
                    AdManager.fbinterstitial.show();
                }
            }
        } else if (AdManager.network.equals(AdManager.unityNetwork)) {
            // With forceShow true this uses publisherAdId from loadAd, which is empty after
            // isAdReady has run on the Unity network.
            if (AdManager.forceShow) {
                AdManager.prefs.edit().putString("piping", s).apply();
                UnityAds.show(AdManager.workboxActivityGlobal, AdManager.publisherAdId);
            } else {
                AdManager.prefs.edit().putString("piping", s).apply();
                UnityAds.show(AdManager.workboxActivityGlobal, AdManager.preloadPublisherAdId);
            }
        } else {
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.appContext, AdManager.prefs.getString("heritage", AdManager.empty), Toast.LENGTH_LONG).show();
            }
        }
        } catch (Exception e) {
            // Errors are logged under "vegetables" and toasted with appContext when the flag is
            // on.
            Log.e("vegetables", e.getMessage());
            boolean warnings = AdManager.prefs.getBoolean("designers", false);
            if (warnings) {
                Toast.makeText(AdManager.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
