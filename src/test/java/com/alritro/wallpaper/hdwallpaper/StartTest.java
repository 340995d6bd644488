/*
 * Checks how atralarasu starts: the defaults it writes to preferences, the gallery and its
 * preview, and how it chooses between the local config (JSON in "unified", with its count in
 * "pockets") and the tray stored at the remote node. remote() returns whatever the listener has
 * stored by the time addListenerForSingleValueEvent returns, which is null if nothing was
 * delivered.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    static tray remote() {
        tray[] read = new tray[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(tray.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    @Test
    public void startLoadsSettingsListsWallpapersAndPreviewsTheSelectedOne() throws Exception {
        atralarasu activity = launch();

        // These are the defaults the first launch writes. "allies" is read with a default of -1,
        // so getting 0 shows the value was actually written.
        assertEquals("drawable", prefs().getString("detects", ""));
        assertEquals("Saved to Downloads: ", prefs().getString("steroid", ""));
        assertEquals(1, prefs().getLong("ostg", 0));
        assertEquals(0, prefs().getLong("allies", -1));
        assertEquals("Your ad is coming up", prefs().getString("moon", ""));
        assertEquals(100, prefs().getLong("pockets", 0));
        assertEquals("store", localConfig().name);

        Gallery gallery = activity.findViewById(R.id.willing);
        // The gallery size follows the "bland" string array, which has four entries.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bland).length, gallery.getCount());
        assertEquals(4, gallery.getCount());
        // Waiting on loadTask and then idling lets the decoded image reach the preview, which
        // reports an intrinsic width of 90.
        if (activity.loadTask != null) {
            activity.loadTask.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.ramswaroop);
        assertNotNull(preview.getDrawable());
        assertEquals(90, preview.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void firstLaunchPushesDefaultsAndSecondLaunchTakesARemoteTrayWithAnotherCount() {
        launch();
        // Finding the node empty, the first launch pushes its defaults there with count 100 and
        // empty ad lines.
        tray pushed = remote();
        assertEquals(100, pushed.samarendra);
        assertEquals("store", pushed.britannica.name);
        assertEquals("", pushed.britannica.groupTwoFirst);

        AdEntry newer = config("", "");
        newer.name = "page";
        newer.description = "debug";
        // A remote count of 7 differs from the local 100, so the next launch takes the remote tray
        // and stores both its count and its config locally.
        storeRemote(newer, 7);
        launch();
        assertEquals(7, prefs().getLong("pockets", 0));
        assertEquals("page", localConfig().name);
        // applyConfig ran on the remote tray: its description switches the diagnostics on.
        assertTrue(prefs().getBoolean("designers", false));
    }

    @Test
    public void equalCountOr999KeepsTheLocalConfigOtherwiseTheRemoteOneIsLoaded() {
        AdEntry local = config("", "");
        local.description = "debug";
        AdEntry other = config("", "");
        other.name = "page";

        // With equal counts the local config stays and is still applied: its "debug" description
        // turns "designers" on.
        storeLocal(local, 100);
        storeRemote(other, 100);
        launch();
        assertEquals("store", localConfig().name);
        assertTrue(prefs().getBoolean("designers", false));

        storeLocal(local, 150);
        // A remote count of 999 also keeps the local config and count of 150.
        storeRemote(other, 999);
        launch();
        assertEquals("store", localConfig().name);
        assertEquals(150, prefs().getLong("pockets", 0));
        assertTrue(prefs().getBoolean("designers", false));

        // Against a local 50, the same remote 999 is loaded: 999 is stored, and "designers" ends
        // up off under the remote config's description.
        storeLocal(local, 50);
        launch();
        assertEquals("page", localConfig().name);
        assertEquals(999, prefs().getLong("pockets", 0));
        assertFalse(prefs().getBoolean("designers", true));
    }

    @Test
    public void offlineTheLocalConfigIsAppliedOnlyFromTheLimitUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network nothing is read remotely and the node stays empty. A local count
        // of 99 leaves the config unapplied, while 100 applies it.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdEntry local = config("", "");
        local.description = "debug";

        storeLocal(local, 99);
        launch();
        assertFalse(prefs().getBoolean("designers", true));
        assertEquals(null, remote());

        storeLocal(local, 100);
        launch();
        assertTrue(prefs().getBoolean("designers", false));
    }

    @Test
    public void applyConfigLoadsTheLaunchAdFromGroupTwoFirst() throws Exception {
        // A cap of 1000 lies above every launch roll of "directions" (1 to 100).
        atralarasu activity = launchWith(config("2,3,0,0,1,1000,admob,unit-a", "")).get();

        Object ad = field(AdManager.class, "forcedAdmob");
        // The unit id is read from the AdMob object's private field to show that the groupTwoFirst
        // line was used.
        assertEquals("unit-a", field(ad, "adUnitId"));
        assertEquals("launch", AdManager.currentKey);
        // Loaded and shown at once: counted, and "piping" marked as shown.
        assertEquals(1, AdManager.getBeTotalAds(activity, "launch"));
        assertEquals("shown", prefs().getString("piping", ""));
    }

    @Test
    public void browsingShowsThePreloadedAdAfterUpdatedAtPlusFiveViewsAndResumeReloadsIt() {
        // groupTwoSecond holds the gallery ad. updatedAt 20 plus five views gives 25, so 26 views
        // pass the point where it shows.
        AdEntry local = config("", "5,5,0,0,1,1000,admob,unit-b");
        local.updatedAt = 20;
        ActivityController<atralarasu> controller = launchWith(local);
        atralarasu activity = controller.get();
        assertTrue(AdManager.isAdReady(activity));
        assertEquals(0, AdManager.getBeTotalAds(activity, "gallery"));

        browse(activity, 26);
        assertEquals(1, AdManager.getBeTotalAds(activity, "gallery"));
        assertFalse(AdManager.isAdReady(activity));

        // Resuming loads the gallery ad again after it was spent.
        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));
    }
}
