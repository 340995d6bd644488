// Test-only stand-in: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
// method signatures, and the SDK 35 android-all lacks it, so WallpaperManager can't load without it.
// Nothing in the app uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
