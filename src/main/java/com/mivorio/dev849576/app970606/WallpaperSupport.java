package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper besides the "set as" chooser and the WallpaperManager.
 */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether devices older than API 9 take the chooser path; this app streams to them directly.
     */
    static boolean isSupported() {
        // Always false, so the chooser path for old devices is not taken.
        return false;
    }

    /**
     * Whether a missing chooser falls back to the system's wallpaper picker; this app sets the
     * photo directly instead.
     */
    static boolean hasFallback() {
        // Always false; the system picker fallback is not offered through this check.
        return false;
    }

    static void showFallback(final Activity activity) {
        // Wraps ACTION_SET_WALLPAPER in a titled chooser so the user picks the wallpaper app.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
