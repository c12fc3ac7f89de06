/*
 * Passes the intent straight to the activity's startActivity and adds nothing to it.
 */
package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.content.Intent;

final class ContentNavigator {

    private ContentNavigator() {
    }

    static void open(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
