package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class
 * in its method signatures, and Android 15 (SDK 35, which the tests run on) lacks it, so
 * WallpaperManager cannot load under Robolectric without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
