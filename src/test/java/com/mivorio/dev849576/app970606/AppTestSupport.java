package com.mivorio.dev849576.app970606;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the loader, long-press menus and the bundled photos. */
final class AppTestSupport {

    static final String PHOTO_DIR = "Gallery201804/gallery_970606_849576_201804/";

    private AppTestSupport() {
    }

    /** Runs the main looper until the view shows a picture, as the loader's thread delivers it. */
    static BitmapDrawable awaitPicture(final ImageView view) throws InterruptedException {
        // The ten-second limit makes a picture that never arrives fail the assertion instead of
        // hanging.
        final long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            // The short sleep lets the loader's thread post its result before the looper is idled.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no picture arrived", view.getDrawable() instanceof BitmapDrawable);
        return (BitmapDrawable) view.getDrawable();
    }

    /** Long-presses the view and picks the item at that place of the context menu that opens. */
    static void chooseFromContextMenu(final android.view.View view, final int item) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // clickOnItem takes the item's position in the dialog's list, not a menu id.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    static byte[] asset(final String name) throws IOException {
        // Names are relative to PHOTO_DIR within the assets.
        return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name));
    }
}
