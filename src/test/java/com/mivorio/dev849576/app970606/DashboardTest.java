/*
 * Robolectric tests of the launcher and of ColumnGridLayoutManager. The first test starts
 * HomeActivity and checks its title, the missing up item, the single section entry and the
 * activity that entry opens. It then picks the share item and reads the chooser and the text it
 * wraps. The second test takes the layout manager through attach, layout at several widths and
 * detach, and checks the span count at each step.
 */
package com.mivorio.dev849576.app970606;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsTheSectionsOpensThemAndSharesTheApp() {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs posted work before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The view is cast to GridView and also checked to be a DetachingRecyclerView, so the
        // class in the layout must satisfy both.
        final GridView list = (GridView) activity.findViewById(R.id.recycler);
        assertTrue(list instanceof DetachingRecyclerView);
        assertEquals(1, list.getChildCount());
        assertEquals("Gallery 2018-04", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(Gallery201804.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
        shadowOf(activity).clickMenuItem(R.id.share);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev849576.app970606",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The reference width is the screen's short side, 320 px here, so 2 spans aim at 160 px. */
    @Test
    public void spanCountAdaptsToTheViewsWidth() {
        final Context context = RuntimeEnvironment.getApplication();
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        assertEquals("no view: the given count", 2, manager.computeSpanCount(2));

        final RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(manager);
        // Attached but not yet laid out, the view is 0 wide, so the requested count stays.
        manager.onAttachedToWindow(view);
        assertEquals("width 0: the given count until layout", 2, manager.lastSpanCount);

        // 640 px is twice the 320 px reference width, so the 2 requested spans become 4.
        view.layout(0, 0, 640, 100);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("recomputed after layout", 4, manager.lastSpanCount);

        view.layout(0, 0, 320, 100);
        assertEquals("the reference width keeps the count", 2, manager.computeSpanCount(2));
        view.layout(0, 0, 480, 100);
        // 480 px is 1.5 times the reference, so 3 columns of 160 px match the aimed width exactly.
        assertEquals("the count whose columns come closest", 3, manager.computeSpanCount(2));
        view.layout(0, 0, 32000, 100);
        // 32000 px would call for 200 columns, but the result is capped at the requested count
        // plus 8.
        assertEquals("at most 8 more", 10, manager.computeSpanCount(2));

        manager.onDetachedFromWindow(view, null);
        assertEquals("detached: the given count", 2, manager.computeSpanCount(2));
    }
}
