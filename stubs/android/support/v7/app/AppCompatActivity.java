/*
 * Stand-in for the support library's AppCompatActivity (support-v7): the r7 FragmentActivity
 * with the framework's action bar behind getSupportActionBar().
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** The framework's action bar, or null where the theme has none. */
    public ActionBar getSupportActionBar() {
        final android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
