/*
 * Robolectric tests of the gallery index, BitmapDecoder, ImageCache and the stale-load guard. The
 * first test opens Gallery201804, waits for each of the four thumbnails and compares one pixel
 * with the bundled asset. It then taps the third cell and checks the viewer intent, and checks
 * that up finishes the activity. The other tests decode under several bounds, load a missing and a
 * present asset through the cache, and hand pictures straight to ImageLoadTask.
 */
package com.mivorio.dev849576.app970606;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void indexShowsTheThumbnailsAndOpensTheViewerAtTheTappedPhoto() throws Exception {
        final Gallery201804 activity = Robolectric.buildActivity(Gallery201804.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        final GridView grid = (GridView) activity.findViewById(R.id.recycler);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            final ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            final Bitmap shown = AppTestSupport.awaitPicture(cell).getBitmap();
            final byte[] thumb = AppTestSupport.asset("thumb_0" + (i + 1) + ".jpg");
            // A pixel equal to one from a direct decode of the same asset shows the cell holds
            // that thumbnail. (75, 75) must lie inside every thumbnail.
            assertEquals(BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(75, 75), shown.getPixel(75, 75));
        }
        // The first two cells have different x positions, so they sit side by side rather than
        // stacked.
        assertNotEquals(grid.getChildAt(0).getX(), grid.getChildAt(1).getX());

        grid.getChildAt(2).performClick();
        final Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery201804_Content.class.getName(), viewer.getComponent().getClassName());
        // The tapped cell's index, 2, travels as the index_position extra. FLAG_ACTIVITY_CLEAR_TOP
        // closes activities above a viewer that is already in the task instead of starting another
        // one.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
        assertTrue((viewer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The home item goes through MivorioUtilsOptionsMenu, which calls onBackPressed and so
        // finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue("up goes back", activity.isFinishing());
    }

    /** photo_01.jpg is 600 x 800. */
    @Test
    public void decoderScalesDownByPowersOfTwoToFitAndNeverEnlarges() throws Exception {
        final byte[] photo = AppTestSupport.asset("photo_01.jpg");
        // Fitting 600 x 800 within 300 x 300 needs sample size 4, which gives 150 x 200.
        Bitmap bitmap = BitmapDecoder.decode(new ByteArrayInputStream(photo), 300, 300);
        assertEquals(150, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // Bounds equal to the size keep sample size 1.
        bitmap = BitmapDecoder.decode(new ByteArrayInputStream(photo), 600, 800);
        assertEquals(600, bitmap.getWidth());
        // Larger bounds never enlarge the picture: it stays 800 high.
        bitmap = BitmapDecoder.decode(new ByteArrayInputStream(photo), 4000, 4000);
        assertEquals(800, bitmap.getHeight());
        // 0 sets no bound, so the picture is decoded at full size.
        bitmap = BitmapDecoder.decode(new ByteArrayInputStream(photo), 0, 0);
        assertEquals(800, bitmap.getHeight());
    }

    @Test
    public void cacheAnswersAHitAtOnceAndDropsAMissingAsset() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ImageCache cache = ImageCache.create(app);
        final List<String> loaded = new ArrayList<String>();
        final String missing = AppTestSupport.PHOTO_DIR + "missing.jpg";
        final String present = AppTestSupport.PHOTO_DIR + "thumb_01.jpg";
        final ImageView view = new ImageView(app);
        view.setTag(present);
        final ImageLoadTask task = new ImageLoadTask(view, present);
        // Both loads miss an empty cache and return null, and the listener for the missing asset
        // must never run.
        assertNull(cache.load(missing, new ImageCache.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(final BitmapDrawable bitmap) {
                loaded.add(missing);
            }
        }));
        assertNull(cache.load(present, task));
        // The picture reaching the view shows that the present asset's ImageLoadTask ran.
        final BitmapDrawable shown = AppTestSupport.awaitPicture(view);
        assertTrue("no listener for a missing asset", loaded.isEmpty());

        // A second load of the same path is a hit, returned at once with the same bitmap the view
        // got, so it needs no listener.
        final BitmapDrawable hit = cache.load(present, null);
        assertSame(shown.getBitmap(), hit.getBitmap());
    }

    @Test
    public void aLateLoadForARecycledCellIsDropped() throws Exception {
        final ImageView cell = new ImageView(RuntimeEnvironment.getApplication());
        final BitmapDrawable picture = new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        cell.setTag("b.jpg");
        // The view's tag is b.jpg, so the result for a.jpg is ignored and only the matching task
        // sets the drawable.
        new ImageLoadTask(cell, "a.jpg").onBitmapLoaded(picture);
        assertNull(cell.getDrawable());
        new ImageLoadTask(cell, "b.jpg").onBitmapLoaded(picture);
        assertSame(picture, cell.getDrawable());
    }
}
