/*
 * Robolectric tests of the photo viewer and of AspectRatioImageView. The first test opens
 * Gallery201804_Content at index 2 and checks the theme, the page title, the picture and the
 * hidden caption. It then moves to page 3, shows captions through the menu, recreates the activity
 * and checks that the page, the captions and the pictures come back. The second test measures
 * AspectRatioImageView on the viewer's page layout and with each fitMode under exact, at-most and
 * unspecified specs.
 */
package com.mivorio.dev849576.app970606;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static View page(final Gallery201804_Content activity, final int position) {
        // Returns the view of the fragment that the viewer's pager adapter keeps for that
        // position. The test reads only positions the pager has just shown.
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    @Test
    public void viewerOpensAtTheTappedPhotoPagesAndKeepsTheCaptionState() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ActivityController<Gallery201804_Content> controller = Robolectric.buildActivity(Gallery201804_Content.class,
                new Intent(app, Gallery201804_Content.class).putExtra("index_position", 2)).setup();
        Gallery201804_Content activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer uses the pinned no-image detail style and sets no action bar overlay.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        assertFalse(activity.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR_OVERLAY));

        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        final byte[] blue = AppTestSupport.asset("photo_03.jpg");
        // Pixel (9, 9) of the shown picture must equal the same pixel from a direct decode of
        // photo_03.jpg.
        assertEquals(BitmapFactory.decodeByteArray(blue, 0, blue.length).getPixel(9, 9),
                AppTestSupport.awaitPicture((ImageView) page.findViewById(R.id.photo)).getBitmap().getPixel(9, 9));
        assertEquals(View.GONE, page.findViewById(R.id.photo_caption).getVisibility());
        // On this page the options menu has no captions item.
        assertEquals(null, shadowOf(activity).getOptionsMenu().findItem(R.id.captions));

        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        page = page(activity, 3);
        assertEquals("Yellow", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        // Picking captions from the menu makes the current page's caption visible.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page.findViewById(R.id.photo_caption).getVisibility());

        // Recreation must keep the current page and the caption state, and the restored page must
        // still get its picture.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals(3, activity.pager.getCurrentItem());
        page = page(activity, 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.photo_caption).getVisibility());
        AppTestSupport.awaitPicture((ImageView) page.findViewById(R.id.photo));
        // Page 0 is first built after recreation, yet its caption shows too, so the restored state
        // reaches new pages as well.
        activity.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Red", ((TextView) page(activity, 0).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.photo_caption).getVisibility());
    }

    private static ShapeDrawable picture(final int width, final int height) {
        final ShapeDrawable drawable = new ShapeDrawable();
        // The measuring tests use only the intrinsic size.
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private static AspectRatioImageView fitting(final String fitMode) {
        // Builds the view with only its fitMode attribute set, as a layout would.
        return new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, fitMode).build());
    }

    private static void assertMeasures(final View view, final int widthSpec, final int heightSpec,
                                       final int width, final int height) {
        view.measure(widthSpec, heightSpec);
        // Comparing one "w x h" string reports both sides in a failure message.
        assertEquals(width + " x " + height, view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewSizesToItsPictureWithinItsBounds() {
        final int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        final int atMost1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);

        // The viewer's page: both fits, at most 0.8 of the page's height.
        final ViewGroup viewerPage = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.photo_page, null);
        viewerPage.setLayoutParams(new ViewGroup.LayoutParams(400, 1000));
        final AspectRatioImageView photo = (AspectRatioImageView) viewerPage.findViewById(R.id.photo);
        photo.setImageDrawable(picture(100, 400));
        // The page is 400 x 1000, so the photo's height is capped at 0.8 x 1000 = 800. A 100 x 400
        // picture 800 high is 200 wide.
        viewerPage.measure(exactly400, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals("200 x 800", photo.getMeasuredWidth() + " x " + photo.getMeasuredHeight());
        photo.setImageDrawable(picture(200, 100));
        // A 200 x 100 picture across 400 px is 200 high.
        assertMeasures(photo, exactly400, atMost1000, 400, 200);
        // As in a vertical scrolling list: an unspecified height sets no bound.
        assertMeasures(photo, exactly400, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 400, 200);

        final AspectRatioImageView width = fitting("width");
        width.setImageDrawable(picture(200, 100));
        // With fitMode width, the view fills the exact 400 px width and takes its height from the
        // ratio: 200.
        assertMeasures(width, exactly400, atMost1000, 400, 200);

        final AspectRatioImageView height = fitting("height");
        height.setImageDrawable(picture(200, 100));
        // With fitMode height, the view fills the exact 300 px height, which makes it 300 x 2 =
        // 600 wide, within the 1000 px limit.
        assertMeasures(height, atMost1000, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 600, 300);

        // Without a picture there is no ratio, so the height comes out as 0.
        assertMeasures(fitting("width"), exactly400, atMost1000, 400, 0);
    }
}
