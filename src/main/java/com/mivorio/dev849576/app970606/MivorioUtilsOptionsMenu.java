package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.view.MenuItem;

final class MivorioUtilsOptionsMenu {

    private MivorioUtilsOptionsMenu() {
    }

    /**
     * Handles the options shared by every screen: home/up goes back.
     *
     * @return {@code true} if the item was handled
     */
    static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
