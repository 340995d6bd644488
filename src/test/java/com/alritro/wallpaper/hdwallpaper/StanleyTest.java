/*
 * Checks the stanley countdown screen. atralarasu opens it for a result with code 7; it shows its
 * message in white on a dark background, and finishes with RESULT_OK and a "done" extra once the
 * "arabic" delay has passed. Only that result lets the waiting ad show.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class StanleyTest extends AppTestBase {

    @Test
    public void countdownReturnsOkAfterArabicMsAndOnlyThenTheAdIsShown() {
        // The gallery line carries a 1500 ms delay, so when the ad comes due it goes through the
        // countdown. With updatedAt 20 it is due after 25 views, and 26 views pass that point.
        AdEntry local = config("", "5,5,1500,0,1,1000,admob,unit-c");
        local.updatedAt = 20;
        atralarasu main = launchWith(local).get();
        browse(main, 26);
        ShadowActivity.IntentForResult countdown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(stanley.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(7, countdown.requestCode);

        stanley screen = Robolectric.buildActivity(stanley.class, countdown.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) root.getChildAt(0);
        assertEquals("Your ad is coming up", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertTrue(Color.luminance(((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor()) < 0.2f);
        // 1400 ms is just short of the 1500 ms delay and the further 100 ms reaches it, which ties
        // the finish to the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("done"));

        // A cancelled result leaves the ad loaded and the marker at "wait". Only the screen's own
        // OK result shows the ad.
        shadowOf(main).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AdManager.isAdReady(main));
        assertEquals("wait", prefs().getString("piping", ""));
        shadowOf(main).receiveResult(countdown.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(AdManager.isAdReady(main));
        assertEquals("shown", prefs().getString("piping", ""));
    }

    @Test
    public void withoutExtrasItNeverCloses() {
        // Started without extras, the screen has no delay to count down, and a full minute of idle
        // time does not finish it.
        stanley screen = Robolectric.buildActivity(stanley.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(screen.isFinishing());
    }
}
