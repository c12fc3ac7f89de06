package com.mivorio.dev849576.app970606;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme, content and title come from the hooks below, and the
 * shared options menu handling runs before the framework's.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a navigation mode is on; "none" turns navigation off.
     */
    public static class NavigationHelper {
        public boolean isEnabled(final Activity activity, final String mode) {
            // Any mode other than exactly "none", null included, counts as enabled.
            return !"none".equals(mode);
        }
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    public String[] getActivityClasses() {
        // Each entry is a class name relative to the package, and the dashboard starts it by that
        // name.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isNavigationEnabled() {
        return false;
    }

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The theme set in onCreate. Public, as Context's own, which this overrides, so the context
     * reports the theme that was set.
     */
    public int getThemeResId() {
        // Read from the package manager on each call; no value is stored.
        return OptionsMenuHelper.resolveTheme(this);
    }

    public void refreshAds() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or the window is built with the default
        // theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on the first start.
        refreshAds();
    }

    protected void setupActivity() {
        initActionBar();
    }

    /**
     * Screens below the root show the home-as-up item, which goes back.
     */
    protected void initActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Items the shared handler takes never reach the framework's handling.
        return MivorioUtilsOptionsMenu.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
