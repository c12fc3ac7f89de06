package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its methods, and SDK
 * 35's android-all lacks it, so the shadow cannot load without it. Nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
