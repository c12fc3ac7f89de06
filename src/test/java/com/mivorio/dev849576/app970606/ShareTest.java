/*
 * Checks through Robolectric that sharing a photo, whether from the index list's context menu, the
 * viewer's options menu or a viewer photo's context menu, starts a chooser around an image/jpeg
 * ACTION_SEND whose stream URI points into the app's content provider. It also checks that the
 * provider serves that asset's bytes, type and openable columns. A second test covers a name with
 * no asset behind it: both open calls fail with the same message, and the query leaves the size
 * column out.
 */
package com.mivorio.dev849576.app970606;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Base of every shared URI; the tests append AppTestSupport.PHOTO_DIR and the asset file name.
     */
    private static final String PROVIDER = "content://com.mivorio.dev849576.app970606.provider.FileAssetProvider/";

    /**
     * Unwraps the chooser to its inner ACTION_SEND, asserting actions and type on the way, and
     * returns its EXTRA_STREAM URI; a wrong intent fails the calling test here.
     */
    private static Uri sharedStream(final Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void aSharedPhotoIsServedByTheAppsProvider() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Gallery201804 index = Robolectric.buildActivity(Gallery201804.class).setup().get();
        // Runs work queued on the main looper during setup, so the recycler has laid out its
        // children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of a row's context menu shares; row position 1 maps to photo_02.jpg, as the next
        // assertion expects.
        AppTestSupport.chooseFromContextMenu(((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(1), 1);
        final Uri uri = sharedStream(shadowOf(index).getNextStartedActivity());
        assertEquals(PROVIDER + AppTestSupport.PHOTO_DIR + "photo_02.jpg", uri.toString());

        final ContentResolver resolver = app.getContentResolver();
        final byte[] photo = AppTestSupport.asset("photo_02.jpg");
        // Reading through the resolver must yield exactly the bundled asset's bytes.
        assertArrayEquals(photo, AppTestSupport.read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // A query with a null projection still returns a row carrying the display name and a size
        // equal to the asset's byte length.
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));

        // Position 3 opens the viewer on photo_04.jpg, one above the zero-based position, as with
        // the index.
        final Gallery201804_Content viewer = Robolectric.buildActivity(Gallery201804_Content.class,
                new Intent(app, Gallery201804_Content.class).putExtra("index_position", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + AppTestSupport.PHOTO_DIR + "photo_04.jpg",
                sharedStream(shadowOf(viewer).getNextStartedActivity()).toString());
        // The page fragment for position 3 holds the photo view whose context menu item 1 shares
        // the same file as the options menu.
        AppTestSupport.chooseFromContextMenu(viewer.pagerAdapter.fragments.get(3).get().getView().findViewById(R.id.photo), 1);
        assertEquals(PROVIDER + AppTestSupport.PHOTO_DIR + "photo_04.jpg",
                sharedStream(shadowOf(viewer).getNextStartedActivity()).toString());
    }

    @Test
    public void aMissingAssetIsReportedAndItsSizeLeftOut() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri missing = Uri.parse(PROVIDER + AppTestSupport.PHOTO_DIR + "missing.jpg");
        // Both open paths must throw FileNotFoundException carrying "Unable to open " followed by
        // the URI.
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (final FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (final FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        // For a missing asset the cursor lists display name, mime_type and _data only, with no
        // size column.
        final Cursor cursor = resolver.query(missing, null, null, null, null);
        assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
    }
}
