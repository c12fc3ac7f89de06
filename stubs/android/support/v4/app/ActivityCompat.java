/*
 * Stand-in for the support library's ActivityCompat (support-v4): r7's own lacks the runtime
 * permission calls, so this one, first on the class path, carries the calls the app makes and
 * hands them on to the framework.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No API-level check, unlike support library.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
