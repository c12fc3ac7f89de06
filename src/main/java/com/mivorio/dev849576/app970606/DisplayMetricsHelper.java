package com.mivorio.dev849576.app970606;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class DisplayMetricsHelper {

    private DisplayMetricsHelper() {
    }

    /**
     * The display's long side in pixels: a decoded picture need not be larger in either direction.
     */
    static int getMaxBitmapSize() {
        // The system resources describe the whole display, apart from any activity's
        // configuration.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The larger side, so a picture fits either orientation.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
