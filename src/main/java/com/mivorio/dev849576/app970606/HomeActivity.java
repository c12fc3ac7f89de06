package com.mivorio.dev849576.app970606;

/**
 * The launcher: the dashboard of the app's sections, with no up item and with the ad container.
 */
public class HomeActivity extends DashboardActivity {

    /**
     * The launcher is the root, so it has nothing to go up to.
     */
    @Override
    protected boolean shouldHideActionBar() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }
}
