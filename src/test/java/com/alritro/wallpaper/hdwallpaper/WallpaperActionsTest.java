/*
 * Robolectric tests for the set, save and share actions of the atralarasu activity. Each test
 * launches the activity, clicks one view by id and then checks the effects through shadows: the
 * bitmap given to WallpaperManager, files on disk, inserts into the content resolver, counters and
 * a message in prefs(), and the next activity started. The save test also walks through the
 * runtime permission flow: a denied result, then a granted one, then a second save.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class WallpaperActionsTest extends AppTestBase {

    @Test
    public void setSetsTheSelectedWallpaperCountsItAndOpensTheExitScreen() {
        atralarasu activity = launch();
        activity.findViewById(R.id.remains).performClick();

        // FLAG_SYSTEM reads the home-screen slot that the shadow WallpaperManager recorded. The
        // top-left pixel then confirms which image was applied when no Gallery selection was
        // changed.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertEquals(0xFFE53935, set.getPixel(0, 0));
        // A single set must raise both counters from the default 0 to exactly 1.
        assertEquals(1, prefs().getLong("allies", 0));
        assertEquals(1, prefs().getLong("innovative", 0));
        assertEquals("Wallpaper set", prefs().getString("transition", ""));
        // After the wallpaper is applied, shivraj must be the next activity started.
        assertEquals(shivraj.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoDownloadsOnceGrantedAndReplacesOnASecondSave() throws Exception {
        atralarasu activity = launch();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "HDWallpaper_wallpaper_green.png");
        ((Gallery) activity.findViewById(R.id.willing)).setSelection(1);
        activity.findViewById(R.id.serviced).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The permission request shows up as a started activity. It is drained here so that later
        // getNextStartedActivity calls only see activities the app itself starts.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog

        // With a denied result nothing is written and no activity starts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted in the shadow application before the granted callback, so any
        // permission check the activity makes on this path also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The saved file must match the raw resource byte for byte, which shows it was copied
        // rather than decoded and re-encoded.
        try (InputStream raw = activity.getResources().openRawResource(R.drawable.wallpaper_green)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The file is also registered in MediaStore, with its absolute path and an image MIME
        // type.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString("_data"));
        assertEquals("image/*", values.getAsString("mime_type"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(1, prefs().getLong("sometime", 0));
        assertEquals(1, prefs().getLong("officially", 0));
        assertEquals("Saved to Downloads: HDWallpaper_wallpaper_green.png", prefs().getString("transition", ""));
        assertEquals(shivraj.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second save on the same selection raises no new permission request and overwrites the
        // file. The insert count stays at 1 while the "sometime" counter goes from 1 to 2.
        activity.findViewById(R.id.serviced).performClick();
        try (InputStream raw = activity.getResources().openRawResource(R.drawable.wallpaper_green)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(2, prefs().getLong("sometime", 0));
    }

    @Test
    public void shareWritesAPngToTheCacheAndSharesItThroughTheFileProvider() {
        // The permission is granted up front, so the share click proceeds without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        atralarasu activity = launch();
        activity.findViewById(R.id.landlords).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's images/image.png path corresponds to the cache file decoded below.
        assertEquals("content://com.alritro.wallpaper.hdwallpaper/images/image.png", stream.toString());
        assertEquals("image/png", share.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A non-null decode proves a valid image file was written to the cache, and its height is
        // then checked.
        Bitmap written = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "images/image.png").getPath());
        assertEquals(160, written.getHeight());
    }
}
