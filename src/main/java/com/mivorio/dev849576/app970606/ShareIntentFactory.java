package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.content.Intent;

final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    /**
     * A chooser around a text that names the app and its store page.
     */
    static Intent createShareIntent(final Activity activity) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The first argument is the app name and the second the package name, from which the text
        // forms the store link.
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }
}
