package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.util.DisplayMetrics;

final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Columns adapt to the view's width wherever a reference width is known.
     */
    static boolean useAdaptiveColumns(final Context context) {
        // False only when the display reports a side of zero or less.
        return getReferenceWidth(context) > 0;
    }

    /**
     * The screen's short side in pixels: the width that the requested column count is meant for.
     */
    static int getReferenceWidth(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side keeps the reference the same when the screen rotates.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
