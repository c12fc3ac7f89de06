/*
 * Checks through Robolectric the set-as-wallpaper flow from the index list's context menu and the
 * viewer's menu. With write permission, the chosen asset is copied into a folder under the public
 * Pictures directory, a media scan is broadcast, a MediaStore row is inserted, and a chooser
 * around ACTION_ATTACH_DATA is started. Further tests cover numbered names on repeated exports,
 * and showing the permission rationale before requesting. They also check that a denial writes
 * nothing while a later grant still exports, and that the wallpaper is set directly with a single
 * toast when the chooser cannot be started.
 */
package com.mivorio.dev849576.app970606;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Export folder the assertions look in; its name must match the folder the app writes to.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "خلفيات صدام حسين");

    /**
     * Builds a fully set-up index and runs queued main-looper work, so the recycler's rows exist
     * for chooseWallpaper.
     */
    private Gallery201804 index() {
        final Gallery201804 index = Robolectric.buildActivity(Gallery201804.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /**
     * Opens the viewer on the given zero-based photo position through the index_position extra.
     */
    private Gallery201804_Content viewer(final int position) {
        final Gallery201804_Content viewer = Robolectric.buildActivity(Gallery201804_Content.class,
                new Intent(app, Gallery201804_Content.class).putExtra("index_position", position)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * Item 0 of a row's context menu is set-as-wallpaper.
     */
    private static void chooseWallpaper(final Gallery201804 index, final int position) {
        AppTestSupport.chooseFromContextMenu(((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(position), 0);
    }

    @Test
    public void theIndexMenuCopiesThePhotoToPicturesAndOffersItToSetAs() throws Exception {
        // Granting up front skips the rationale and request path, so the export happens at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery201804 index = index();
        // Row 1 holds photo_02.jpg, which the first export writes as wallpaper.jpg.
        chooseWallpaper(index, 1);

        final File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(AppTestSupport.asset("photo_02.jpg"), AppTestSupport.read(new FileInputStream(copy)));
        // The first broadcast must be the media-scanner request, for the copied file's path.
        final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());

        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Masking keeps only the two grant bits, so other flags on the intent do not affect the
        // check; both must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        final Uri row = attach.getData();
        // The attached data is a MediaStore images row, and the first insert recorded the copy's
        // path in its DATA column.
        assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(copy.getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void laterExportsGetNumberedNames() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery201804_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
        assertFalse(new File(folder, "wallpaper2.jpg").exists());
    }

    @Test
    public void theRationaleComesFirstAndADenialDoesNothing() {
        // Without a grant and with the rationale flag set, the app must show its explanation
        // dialog before requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery201804 index = index();
        chooseWallpaper(index, 2);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        // No permission request is made until the dialog's positive button is pressed.
        assertNull(shadowOf(index).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request, with request code 2, and also as a started activity
        // carrying ACTION_REQUEST_PERMISSIONS.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // A denial must leave the export folder uncreated and start no chooser.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        assertNull(shadowOf(index).getNextStartedActivity());

        // Granting afterwards with the same request code still exports the photo chosen before the
        // denial.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue("the grant applies the pressed photo", new File(folder, "wallpaper.jpg").isFile());
        assertNotNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void withoutAChooserThePhotoIsSetDirectlyWithOneToast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // chooser fails and the app sets the wallpaper through WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        final Gallery201804_Content viewer = viewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The system wallpaper bitmap is set, but no toast appears until the change broadcast
        // arrives.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getLatestToast());

        // The broadcast and the idle let the app's receiver run and show the success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast must not show another toast; the count stays at one.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
