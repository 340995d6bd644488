/*
 * Checks the shivraj screen, built after a launch has written the settings. It shows a card with a
 * rating prompt and up to two buttons; their texts, layout and actions depend on the preference
 * counters "cheyenne", "innovative", "allies" and "neglect" and on the stored config. The tests
 * also cover the second button's preloaded ad and how the screen reacts on resume to the "piping"
 * marker.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShivrajTest extends AppTestBase {

    /**
     * Each call builds a new instance, so the screen reads the preferences as they stand at that
     * moment.
     */
    static ActivityController<shivraj> exitScreen() {
        return Robolectric.buildActivity(shivraj.class).setup();
    }

    static String text(shivraj activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ratingPromptRatesOnceThroughTheWebPageThenOpensThePromotionList() {
        launch().findViewById(R.id.remains).performClick();
        shivraj activity = exitScreen().get();
        assertEquals("Do you like the app? Rate it", text(activity, R.id.elephants));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dayanidhi).getVisibility());
        assertEquals("Rate", text(activity, R.id.probation));
        assertEquals("More", text(activity, R.id.diving));
        assertEquals("Done", text(activity, R.id.abhay));
        assertEquals("Wallpaper set", text(activity, R.id.rocket));

        // The first Rate tap opens the app's store page and sets "cheyenne" to 1. The same button
        // then opens touches, so the rating happens only once.
        activity.findViewById(R.id.probation).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.alritro.wallpaper.hdwallpaper", page.getDataString());
        assertEquals(1, prefs().getLong("cheyenne", 0));

        activity.findViewById(R.id.probation).performClick();
        assertEquals(touches.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.firstly).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardTextAfterARatingOrFiveCollapsesAndTheSecondButtonHidesForFrequentUsers() {
        launch();
        // With "innovative" at 16 and "allies" at 2, the second button is hidden, the first is
        // centred instead of right-aligned, and "neglect" goes from 0 to 1.
        prefs().edit().putLong("innovative", 16).putLong("allies", 2).commit();
        shivraj activity = exitScreen().get();
        assertEquals(View.GONE, activity.findViewById(R.id.diving).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.probation).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("neglect", 0));

        // With "neglect" at 5 the card collapses to the thank-you text and hides the prompt area,
        // and with "innovative" back at 0 the second button is visible again.
        prefs().edit().putLong("innovative", 0).putLong("neglect", 5).commit();
        activity = exitScreen().get();
        assertEquals("Thanks for using the app", text(activity, R.id.elephants));
        assertEquals(View.GONE, activity.findViewById(R.id.dayanidhi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diving).getVisibility());

        // A past rating ("cheyenne" at 1) gives the same thank-you text even with "neglect"
        // cleared.
        prefs().edit().putLong("neglect", 0).putLong("cheyenne", 1).commit();
        assertEquals("Thanks for using the app", text(exitScreen().get(), R.id.elephants));
    }

    @Test
    public void afterRatingAPageConfigOpensTheDeveloperUrl() {
        // A config named "Page" makes Rate, after a rating, open the url ending in the config's
        // title "developer" instead of the app page. It also sets "piping" to "link".
        AdEntry page = config("", "");
        page.name = "Page";
        launchWith(page);
        prefs().edit().putLong("cheyenne", 1).commit();
        shivraj activity = exitScreen().get();
        activity.findViewById(R.id.probation).performClick();
        assertEquals("https://play.google.com/store/apps/developer", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("link", prefs().getString("piping", ""));
    }

    @Test
    public void secondButtonShowsThePreloadedAdUnderItsGateOrCloses() {
        AdEntry ads = config("", "");
        // The groupThreeSecond line is the ad the screen preloads for its second button, counted
        // under "exitbutton".
        ads.groupThreeSecond = "5,5,0,0,1,1000,admob,unit-s";
        atralarasu main = launchWith(ads).get();
        shivraj activity = exitScreen().get();
        assertTrue(AdManager.isAdReady(activity));

        // The first tap shows the preloaded ad and leaves the screen open.
        activity.findViewById(R.id.diving).performClick();
        assertEquals(1, AdManager.getBeTotalAds(activity, "exitbutton"));
        assertEquals(1, AdManager.getBeTotalAds(activity, "all"));
        assertFalse(activity.isFinishing());

        // The loaded ad is spent, so the next tap closes the screen.
        activity.findViewById(R.id.diving).performClick();
        assertTrue(activity.isFinishing());
        // Counts are kept in preferences, so the main screen reads the same single show.
        assertEquals(1, AdManager.getBeTotalAds(main, "exitbutton"));
    }

    @Test
    public void returningWithTheCountdownMarkerStaysAnyOtherMarkerCloses() {
        launch();
        ActivityController<shivraj> controller = exitScreen();
        // "wait" on resume means a return from the countdown, so the screen stays and rewrites the
        // marker to "exit". Any other value, here "link", finishes it.
        prefs().edit().putString("piping", "wait").commit();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertEquals("exit", prefs().getString("piping", ""));

        prefs().edit().putString("piping", "link").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
