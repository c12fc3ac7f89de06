package com.mivorio.dev849576.app970606;

final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * This app offers setting its photos as wallpaper.
     */
    static boolean isWallpaperDisabled() {
        // Always false, so the wallpaper options stay offered.
        return false;
    }
}
