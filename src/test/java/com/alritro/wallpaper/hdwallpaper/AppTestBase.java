package com.alritro.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Shared set-up: a fresh AdManager and remote node per test, and the app's own launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String NODE = "wallpapers/config";

    @Before
    public void freshProcessState() throws Exception {
        // AdManager and the database stand-in keep static state for the whole JVM.
        for (Field f : AdManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                if (f.getType() == int.class) {
                    f.setInt(null, 0);
                } else if (f.getType() == boolean.class) {
                    f.setBoolean(null, false);
                } else {
                    // The publisher ids start as "", everything else as null.
                    f.set(null, f.getName().toLowerCase().contains("publisher") ? "" : null);
                }
            }
        }
        FirebaseDatabase.getInstance().getReference(NODE).setValue(null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("libby", Context.MODE_PRIVATE);
    }

    /** Starts the launcher activity as a launcher would, and lets the main looper run. */
    static ActivityController<atralarasu> launchController() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<atralarasu> controller = Robolectric.buildActivity(atralarasu.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static atralarasu launch() {
        return launchController().get();
    }

    /** A config as the app's defaults build it, with the given ad lines. */
    static AdEntry config(String groupTwoFirst, String groupTwoSecond) {
        AdEntry entry = new AdEntry();
        entry.createdAt = 100;
        entry.updatedAt = 10;
        entry.imageCount = 20;
        entry.rank = 3;
        entry.url = "off";
        entry.name = "store";
        entry.title = "developer";
        entry.description = "live";
        entry.groupTwoFirst = groupTwoFirst;
        entry.groupTwoSecond = groupTwoSecond;
        return entry;
    }

    /** Stores a config as the app's local copy, before a launch. */
    static void storeLocal(AdEntry entry, long pockets) {
        prefs().edit().putString("unified", new Gson().toJson(entry)).putLong("pockets", pockets).commit();
    }

    static void storeRemote(AdEntry entry, long count) {
        tray remote = new tray();
        remote.britannica = entry;
        remote.samarendra = count;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(remote);
    }

    /** Launches with the config stored both locally and remotely, at the same count. */
    static ActivityController<atralarasu> launchWith(AdEntry entry) {
        storeLocal(entry, 100);
        storeRemote(entry, 100);
        return launchController();
    }

    /** Views gallery items as a scrolling user would. */
    static void browse(atralarasu activity, int views) {
        Gallery gallery = activity.findViewById(R.id.willing);
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(i % gallery.getCount(), null, gallery);
        }
    }

    static AdEntry localConfig() {
        return new Gson().fromJson(prefs().getString("unified", ""), AdEntry.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner instanceof Class ? null : owner);
    }
}
