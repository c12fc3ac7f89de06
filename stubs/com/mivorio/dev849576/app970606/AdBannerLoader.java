/*
 * Stand-in for the ad network's banner loader: ads are not rebuilt here, so every call leaves the
 * ad container empty.
 */
package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBannerLoader {

    static void loadBanner(Activity activity, LinearLayout container) {
    }

    static void onScreenCreated() {
    }

    static void show(Activity activity, LinearLayout container) {
    }

    static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
    }
}
