/*
 * Prints a text outline of the first screen. After the launch, print walks the window's view tree
 * depth first and writes one line for each list, text or image view that has a resource id.
 */
package com.alritro.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the host here is Robolectric. It resolves the launcher activity from the
 * manifest as a launcher would, starts it, lets the main looper run, waits for the wallpaper decode, and
 * prints what the screen shows. Run it with the README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is the one started.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only atralarasu has loadTask. get() blocks until the background decode ends, and the
        // second idle runs any main-thread work queued in the meantime, so the preview holds its
        // image by the time it is printed.
        if (activity instanceof atralarasu && ((atralarasu) activity).loadTask != null) {
            ((atralarasu) activity).loadTask.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + main.getSimpleName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A view without an id prints nothing itself but is still descended into.
        // getResourceEntryName gives the bare id name.
        String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
        // AdapterView is tested before TextView and ImageView, and its children are skipped below,
        // so a list prints one line with its item count and selection instead of one line per
        // item.
        if (view instanceof AdapterView && !id.isEmpty()) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println("  " + id + ": " + list.getCount() + " wallpapers, selected item " + list.getSelectedItemPosition());
        } else if (view instanceof TextView && !id.isEmpty()) {
            System.out.println("  " + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && !id.isEmpty()) {
            android.graphics.drawable.Drawable image = ((ImageView) view).getDrawable();
            System.out.println("  " + id + ": " + (image == null ? "no image" : "shows a " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + " image"));
        }
        // Only plain ViewGroups are descended into, in child order.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
