/*
 * Base activity for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether a banner is loaded. onCreate works out this activity's position in the configured
 * activity list and, when asked to, loads the banner into the contentAdLayout view. The options
 * menu adds an always-visible share action to the inflated dashboard menu. Selections go first to
 * sharing, then to the shared options handler, then to the superclass.
 */
package com.mivorio.dev849576.app970606;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends
        MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Index of this activity in getActivityClassNames(), or -1 until found or when it is absent.
     */
    int activityIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hidden action bar also skips the index lookup, leaving activityIndex as it was.
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.activityIndex == -1) {
            // position of this activity among the configured activity names, or -1
            final String[] activityNames = getActivityClassNames();
            final String className = getClass().getName();
            final String packagePrefix = getPackageName() + ".";
            int index = -1;
            for (int i = 0; i < activityNames.length; i++) {
                if (className.equals(packagePrefix + activityNames[i])) {
                    index = i;
                    break;
                }
            }
            this.activityIndex = index;
        }
        if (shouldShowAds()) {
            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // Called on every creation, whether or not a banner was loaded.
        AdBannerLoader.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        MenuItem menuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (menuShare != null) {
            menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuShare.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the drawables so the view no longer references the images once the activity ends.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.share) {
            Intent shareIntent = ShareIntentFactory.createShareIntent(this);

            startActivity(shareIntent);

            return true;
        }
        // Share is handled above; anything else goes to the shared options handler and only then
        // to the superclass.
        if (MivorioUtilsOptionsMenu.handleOptionsItem(this, item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
