/*
 * Shows a swipeable full-screen viewer over a fixed list of asset photos named in a string-array
 * resource, and lets the user share the current photo or set it as wallpaper. onCreate builds
 * PhotoPagerAdapter, which makes one PhotoViewerFragment per array entry, all sharing one
 * imageCache, and opens on the launching intent's "index_position" extra. The wallpaper flow runs
 * from the menus through requestWallpaperPermission and onRequestPermissionsResult to
 * setAsWallpaper, which copies the asset out with exportPhoto and hands it to a "set as" chooser
 * or to WallpaperManager. The captionsVisible flag is shared by the options menu, page callbacks
 * and saved state, and reaches fragments through updateFragment and the adapter's weak-reference
 * map. wallpaperPending links setAsWallpaper to WallpaperSetReceiver.
 */
package com.mivorio.dev849576.app970606;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery201804_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this screen shares one helper; isNavigationEnabled asks it with
     * the key "none".
     */
    private static MivorioActivity.NavigationHelper navigator = new MivorioActivity.NavigationHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * Set to 2 by requestWallpaperPermission; onRequestPermissionsResult matches the literal 2, so
     * the two must change together.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the index passed in the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once at construction; it hides the wallpaper menu entries and makes setAsWallpaper
     * return at once.
     */
    private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    private boolean shareAllowed = true;
    /**
     * False here, so onCreateOptionsMenu removes the captions item.
     */
    private boolean captionsAvailable = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write, cleared on IOException or by
     * WallpaperSetReceiver, so the success toast shows only while such a write is pending.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in order, so this takes captionsAvailable's value (false) until saved
     * state overrides it.
     */
    private boolean captionsVisible = captionsAvailable;

    // Have a single bitmap loading object, this can be shared between any PhotoViewerFragment instances.
    private ImageCache imageCache = null;

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String assetName = getPhotoPath(index);
        File targetFile = null;
        Uri targetUri = null;
        if (assetName != "") {
            Uri uri = Uri.parse(assetName);
            String fileExtension = null;
            String baseName = null;
            if (uri != null) {
                baseName = uri.getLastPathSegment();
                // The extension keeps its dot, so "p3.jpg" gives ".jpg".
                fileExtension = baseName.substring(baseName.lastIndexOf("."));
                // Wallpaper copies all share the base name "wallpaper" and keep the source
                // extension, so repeated exports become wallpaper, wallpaper1, wallpaper2 and so
                // on.
                if (forWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        fileExtension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    fileExtension = ".jpg";
                }

                File pictureDir = null;
                // getExternalStoragePublicDirectory exists only from API 8 (FROYO); older builds
                // put together the same "Pictures" path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "خلفيات صدام حسين");
                }
                else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "خلفيات صدام حسين");
                }

                // The mkdirs result is ignored. If the folder cannot be made, the copy below fails
                // with an IOException, and null is returned.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }

                String targetPath = pictureDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFilePath(targetPath, baseName, fileExtension);
                }

                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // AssetManager.openFd throws IOException for assets stored compressed in
                        // the APK, which lands in the catch below and yields null.
                        copyAssetToFile(getResources().getAssets().openFd(assetName), targetFile);

                        // The scan is delivered asynchronously, so setAsWallpaper may not find the
                        // file in MediaStore yet and inserts a row itself in that case.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetUri = null;
                    }
                }
            }
        }
        return targetUri;
    }

    private static String uniqueFilePath(String targetDir, String baseName, String fileExtension)
    {
        // Find a unique file name
        String fileName = baseName + fileExtension;
        File filePath = new File(targetDir, fileName);
        int seedNumber = 0;
        while (filePath.exists()) {
            seedNumber++;
            fileName = baseName + seedNumber + fileExtension;
            filePath = new File(targetDir, fileName);
        }

        return "file://" + targetDir + File.separator + fileName;
    }

    /**
     * instantiateItem returns the fragment already held for position, or makes one through
     * getItem. Out-of-range positions are ignored, which matters because onPageScrolled passes
     * pageIndex + 1 even on the last page.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. Errors are printed and rethrown so
     * exportPhoto can return null, and the finally block closes both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAsset, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            byte[] buff = new byte[8192];
            int len = 0;
            in = new BufferedInputStream(srcAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

        } catch (IOException e) {

            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent whose stream is a content URI under the FileAssetProvider
     * authority followed by the asset path, wrapped in a chooser. Returns null when sharing is off
     * or the index maps to no photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareAllowed) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetName = getPhotoPath(index);
            if (assetName != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev849576.app970606.provider.FileAssetProvider/" + assetName));
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery201804_photo_files);
        String assetName = "";
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                String assetDir = "Gallery201804" + "/";
                assetDir = assetDir + "gallery_970606_849576_201804" + "/";
                assetName = assetDir + photoFiles[index];
            }
        }
        return assetName;
    }

    /**
     * Follows one of two routes. Before GINGERBREAD, when WallpaperSupport is unsupported, it
     * writes the asset stream straight to WallpaperManager. Otherwise it exports the photo, finds
     * or creates its MediaStore row, and offers an ACTION_ATTACH_DATA chooser. If no activity can
     * take that, it uses the WallpaperSupport fallback or the direct write.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperAllowed) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSupported()) {
            String assetName = getPhotoPath(index);
            if (assetName != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // finds it true.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetName);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }

        if (wallpaperAllowed) {
            String assetName = getPhotoPath(index);
            if (assetName != "") {
                // wallpaperAllowed is always true here because of the early return, so the copy is
                // named "wallpaper".
                Uri wallPaperUri = exportPhoto(index, wallpaperAllowed);
                // exportPhoto returns null when the copy fails.
                if (wallPaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperFile = new File(wallPaperUri.getPath());
                String filePath = wallpaperFile.getAbsolutePath();
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
                Uri imageContentUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    ContentValues imageValue = new ContentValues();
                    imageValue.put(MediaStore.MediaColumns.DATA, filePath);
                    imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValue);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageContentUri != null) {
                    Intent toPick = new Intent(Intent.ACTION_ATTACH_DATA);
                    toPick.setDataAndType(imageContentUri, "image/*");
                    toPick.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is picked open the content URI.
                    toPick.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent toPickChooser = Intent.createChooser(toPick, getString(R.string.set_as_chooser_title));
                    toPickChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(toPickChooser);
                    } catch (ActivityNotFoundException notSupported) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                wallpaperPending = true;
                                InputStream in = getResources().getAssets().open(assetName);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                try {
                                    manager.setStream(in);
                                } finally {
                                    in.close();
                                }
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Public storage writes in exportPhoto need WRITE_EXTERNAL_STORAGE. If it is already granted,
     * the current page goes straight to setAsWallpaper. Otherwise it explains first when the
     * system advises a rationale and requests on OK, or requests directly. Either way the answer
     * arrives in onRequestPermissionsResult with code 2.
     */
    private void requestWallpaperPermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery201804_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery201804_activity_title);
    }

    @Override
    protected boolean isNavigationEnabled() {
        // "none" is the key passed to the shared navigator.
        return navigator.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned versions and keeps any other theme;
     * for example DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage.
     */
    @Override
    public int getThemeResId() {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return themeResId == R.style.DetailOverrides_UnpinnedNoImage
                ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Reloads the content banner into contentAdLayout after the base class refresh.
        AdBannerLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Order matters: the caption flag is restored and imageCache is created before the adapter
     * exists, because getItem passes both to each new fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        imageCache = ImageCache.create(this);

        IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperSetFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels for this display; for example 32 px at density
        // 2.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle args = getIntent().getExtras();
            int selectIndex = -1;
            if (args != null) {
                selectIndex = args.getInt("index_position", -1);
            }
            // -1, the default when the extra is missing, leaves the pager on page 0.
            if (selectIndex != -1) {
                pager.setCurrentItem(selectIndex, false);
            }
        }

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs after onCreate and re-reads the same "CaptionState" key; a missing key defaults to
     * true.
     */
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            captionsVisible = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key read back by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Only code 2, the wallpaper request, is handled here. A denial or an empty result array,
     * which happens when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Items are told apart by group id (1 wallpaper, 3 share), since every item id is 0;
        // onContextItemSelected switches on the group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = pager.getCurrentItem();
        // Group 2 is accepted but does nothing; any other group goes to the base class.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        requestWallpaperPermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareAllowed) {
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes disabled items from the inflated menu, then adds share in code as an always-visible
     * action with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareAllowed) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Flips the flag, animates the current page, and updates the other cached fragments
            // without animation. Weak references whose fragment was collected are skipped, and
            // pages not yet created pick up the flag from getItem.
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionsVisible, true);
                for (int x = 0; x < pagerAdapter.getCount(); x++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(x);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (x != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageSelected(int pageIndex) {
        pager.activeView = null;
        // Pushes the current caption state to the newly selected page.
        updateFragment(pageIndex, captionsVisible, false);
    }

    @Override
    public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page at pageIndex and the next one can be on screen, so both get
        // the caption state.
        updateFragment(pageIndex, captionsVisible, false);
        updateFragment(pageIndex + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reacts to the system wallpaper-changed broadcast, but shows the success toast only while
     * wallpaperPending is set, then clears it.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent wallpaperIntent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Makes one PhotoViewerFragment per entry in the photo files array. instantiateItem records
     * each live fragment by position in weak references, and destroyItem clears them, so the
     * captions toggle can reach the pages currently held.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call, so the page count always equals the number of
            // photo file entries.
            return getResources().getStringArray(R.array.Gallery201804_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            final Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery201804_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery201804_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery201804_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String assetDir = "Gallery201804" + "/";
                    assetDir = assetDir + "gallery_970606_849576_201804" + "/";
                    // Every fragment shares the one bitmap loader, imageCache, created in onCreate.
                    return PhotoViewerFragment.newInstance(assetDir + photoFiles[i], photoTitles[i], photoCaptions[i], captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but the map entry stays; lookups then get a reference whose
            // get() returns null.
            WeakReference<Fragment> fragment = fragments.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, or creates
            // one through getItem.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;

                WeakReference<Fragment> wr = fragments.get(position);

                // Any older reference for this position is cleared before the new one replaces it.
                if (wr != null)
                    wr.clear();

                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

    }

}
