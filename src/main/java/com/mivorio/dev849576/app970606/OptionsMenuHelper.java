package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.content.pm.PackageManager;

final class OptionsMenuHelper {

    private OptionsMenuHelper() {
    }

    /**
     * The theme the manifest gives the activity, or else the application's.
     */
    static int resolveTheme(final Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (final PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
