/*
 * Checks touches, the list of promoted apps: its texts, store links, share action, close buttons
 * and the ad it shows on opening. installApp registers a handler for a view intent on one url, so
 * a test can see which installed app the screen targets for a store link.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TouchesTest extends AppTestBase {

    static void installApp(String packageName, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void promotionListOpensEachStorePageClosesAndShares() {
        launch();
        touches activity = Robolectric.buildActivity(touches.class).setup().get();
        assertEquals("More apps", ((TextView) activity.findViewById(R.id.acxiom)).getText().toString());
        assertEquals("Photo Frames", ((TextView) activity.findViewById(R.id.vantage)).getText().toString());
        assertEquals("Weather", ((TextView) activity.findViewById(R.id.taiwan)).getText().toString());
        assertEquals("Free", ((TextView) activity.findViewById(R.id.lakeside)).getText().toString());
        // Opening the list sets "piping" to "promo".
        assertEquals("promo", prefs().getString("piping", ""));

        activity.findViewById(R.id.initiation).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // With no store app installed, the tap opens the web store page as an implicit intent, so
        // no component is set.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", web.getDataString());
        assertNull(web.getComponent());

        // The share action sends the app's own store page as plain text.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.alritro.wallpaper.hdwallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Both "coupon" and "back" close the screen. A second instance is needed because the first
        // is already finishing.
        activity.findViewById(R.id.coupon).performClick();
        assertTrue(activity.isFinishing());
        touches again = Robolectric.buildActivity(touches.class).setup().get();
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theStoreAppNamedByMatureWinsOverOtherHandlers() {
        launch();
        // Two apps handle the same market link. The intent is pinned to the store package named by
        // mature rather than the other handler, and carries FLAG_ACTIVITY_NEW_TASK.
        installApp("com.other.browser", "market://details?id=com.example.eight");
        installApp("com.android.vending", "market://details?id=com.example.eight");
        touches activity = Robolectric.buildActivity(touches.class).setup().get();
        activity.findViewById(R.id.career).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.eight", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void ownAdGateShowsTheListAdUpToItsDailyCount() {
        AdEntry ads = config("", "");
        // groupFourFirst sets the list's own ad. The first opening shows it once, and a second
        // opening adds no show because the line's daily count of 1 is already reached.
        ads.groupFourFirst = "1,1,0,0,1,1000,admob,unit-t";
        launchWith(ads);
        touches activity = Robolectric.buildActivity(touches.class).setup().get();
        assertEquals(1, AdManager.getBeTotalAds(activity, "promolist"));
        Robolectric.buildActivity(touches.class).setup();
        assertEquals(1, AdManager.getBeTotalAds(activity, "promolist"));
    }
}
