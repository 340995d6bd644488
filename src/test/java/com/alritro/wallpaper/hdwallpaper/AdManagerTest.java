/*
 * Drives AdManager's static API from a launched atralarasu screen. setNetwork picks the network,
 * loadAd loads and, with a zero delay, shows at once, and loadAdAndLog only preloads; shown and
 * clicked counts are then read back per category and under "all". The tests also follow the
 * "piping" marker in preferences, which goes to "wait" while a countdown runs and to "shown" once
 * an ad appears. Preloaded ads live in static fields, so each test depends on AppTestBase
 * resetting them.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AdManagerTest extends AppTestBase {

    @Test
    public void loadAdShowsAtOnceOrThroughTheCountdownWithTheRequestCodeFromSettings() {
        atralarasu screen = launch();
        AdManager.setNetwork("AdMob");
        // With a zero delay the ad shows at once, so both the category count and the "all" count
        // become 1.
        AdManager.loadAd("unit-1", screen, 0L, "now");
        assertEquals(1, AdManager.getBeTotalAds(screen, "now"));
        assertEquals(1, AdManager.getBeTotalAds(screen, "all"));
        assertEquals("shown", prefs().getString("piping", ""));

        // A positive delay starts the countdown screen for a result with request code 7, passing
        // the delay in "arabic" and the message in "moon". The ad waits until that result comes
        // back.
        AdManager.loadAd("unit-2", screen, 1500L, "later");
        ShadowActivity.IntentForResult countdown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7, countdown.requestCode);
        assertEquals(1500L, countdown.intent.getLongExtra("arabic", 0));
        assertEquals("Your ad is coming up", countdown.intent.getStringExtra("moon"));
        assertEquals("wait", prefs().getString("piping", ""));
        // Returning code 7 with RESULT_OK, as the countdown does when it ends, shows the waiting
        // ad and moves the marker to "shown".
        AdManager.onAdActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("shown", prefs().getString("piping", ""));
    }

    @Test
    public void anUnknownNetworkOrAUnityCodeWithoutPlacementLoadsNothingAndSaysSo() {
        atralarasu screen = launch();
        // The "designers" flag turns on the diagnostic toasts that the asserts below count.
        prefs().edit().putBoolean("designers", true).commit();
        AdManager.setNetwork("other");
        AdManager.loadAdAndLog("unit", screen, "none");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        AdManager.setNetwork("unity");
        // A unity code with no "#" part names no placement, so nothing loads. A second toast
        // appears and no click is recorded.
        AdManager.loadAd("game", screen, 0L, "none");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, AdManager.getBeClickedAds(screen, "none"));
    }

    @Test
    public void clicksAreCountedUnderTheCategoryAndMithileshForToday() throws Exception {
        atralarasu screen = launch();
        AdManager.setNetwork("admob");
        AdManager.loadAd("unit-a", screen, 0L, "adm");
        // The AdMob listener is read from the private forcedAdmob field so the test can fire
        // onAdLeftApplication, which the app counts as a click.
        AdListener admob = field(field(AdManager.class, "forcedAdmob"), "listener");
        admob.onAdLeftApplication();
        assertEquals(1, AdManager.getBeClickedAds(screen, "adm"));

        AdManager.setNetwork("facebook");
        AdManager.loadAd("fb-a", screen, 0L, "fb");
        // For facebook the loaded ad sits in the private fbad field. Its listener is read from it
        // and called with that same ad.
        Object facebookAd = field(AdManager.class, "fbad");
        InterstitialAdListener facebook = field(facebookAd, "listener");
        facebook.onAdClicked((com.facebook.ads.Ad) facebookAd);
        assertEquals(1, AdManager.getBeClickedAds(screen, "fb"));

        // Unity reports a completed view, which the app counts as a click too.
        AdManager.setNetwork("unity");
        // No callback is fired here: the click is already counted by the time loadAd returns.
        AdManager.loadAd("game#click-place", screen, 0L, "uni");
        assertEquals(1, AdManager.getBeClickedAds(screen, "uni"));
        // "all" adds up the clicks of the three categories above: 1 + 1 + 1 = 3.
        assertEquals(3, AdManager.getBeClickedAds(screen, "all"));
    }

    @Test
    public void aPreloadedAdIsReadyOnlyForTheScreenClassThatLoadedItAndShowsOnce() {
        atralarasu screen = launch();
        stanley other = Robolectric.buildActivity(stanley.class).setup().get();
        AdManager.setNetwork("facebook");
        // Nothing is ready before a load, and loadAdAndLog preloads without showing.
        assertFalse(AdManager.isAdReady(screen));
        AdManager.loadAdAndLog("fb-p", screen, "pre");
        assertTrue(AdManager.isAdReady(screen));
        // Readiness is tied to the screen class that loaded the ad, so a stanley instance sees
        // nothing ready.
        assertFalse(AdManager.isAdReady(other));

        // Showing from the other class is ignored, so the count stays 0. The loading class then
        // shows the ad once, records its category in shownCategory and spends the preload.
        AdManager.showAd(other, 0, "pre");
        assertEquals(0, AdManager.getBeTotalAds(screen, "pre"));
        AdManager.showAd(screen, 0, "pre");
        assertEquals(1, AdManager.getBeTotalAds(screen, "pre"));
        assertEquals("pre", AdManager.shownCategory);
        assertFalse(AdManager.isAdReady(screen));

        AdManager.setNetwork("unity");
        // A preloaded unity placement is also reported ready, and showing it records a click under
        // its category.
        AdManager.loadAdAndLog("game#pre-place", screen, "upre");
        assertTrue(AdManager.isAdReady(screen));
        AdManager.showAd(screen, 0, "upre");
        assertEquals(1, AdManager.getBeClickedAds(screen, "upre"));
    }

    @Test
    public void countersAreKeptPerDayAndTheScheduleFollowsPeriodStepAndCap() {
        atralarasu screen = launch();
        // Counter keys join a prefix, today's date as yyyyMMdd and the category, so the 9 stored
        // under another day is ignored. "total" keys hold shown ads and "plasma" keys hold clicks.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        prefs().edit().putLong("total" + today + "c", 3).putLong("total20000101c", 9)
                .putLong("plasma" + today + "c", 2).commit();
        assertEquals(3, AdManager.getBeTotalAds(screen, "c"));
        assertEquals(2, AdManager.getBeClickedAds(screen, "c"));

        // Identical calls give different answers, so each call changes stored state. Starting from
        // "directionsc" at 4 with arguments 3, 2 and 5, the first three calls refuse and after
        // that every second call allows a show.
        prefs().edit().putLong("directionsc", 4).commit();
        List<Boolean> shows = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            shows.add(AdManager.isAvaliableTimeToShowAd(screen, "c", 3L, 2L, 5L));
        }
        assertEquals(Arrays.asList(false, false, false, true, false, true, false, true), shows);
        // With "apartc" at 3 the check refuses, even with "directionsc" moved to 5.
        prefs().edit().putLong("directionsc", 5).putLong("apartc", 3).commit();
        assertFalse(AdManager.isAvaliableTimeToShowAd(screen, "c", 3L, 2L, 5L));
    }

    @Test
    public void destroyAdsDropsThePreloadedAd() {
        atralarasu screen = launch();
        // Both networks that preload are checked, and destroyAds must drop the ready ad for each
        // one.
        for (String network : new String[] {"admob", "facebook"}) {
            AdManager.setNetwork(network);
            AdManager.loadAdAndLog("unit-d", screen, "d");
            assertTrue(AdManager.isAdReady(screen));
            AdManager.destroyAds(screen);
            assertFalse(AdManager.isAdReady(screen));
        }
    }
}
