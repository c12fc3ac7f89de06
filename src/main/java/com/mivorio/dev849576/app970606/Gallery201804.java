/*
 * Shows one gallery's photos as a grid or list of square thumbnails and lets the user open a
 * photo, set it as wallpaper or share it. The adapter reads thumbnail names from one string array.
 * The export, wallpaper and share actions instead build asset paths from a second array through
 * assetPath. Choosing wallpaper from a thumbnail's context menu first checks the storage write
 * permission, remembering the position for the permission callback. applyWallpaper then copies the
 * asset into the public pictures folder, finds or adds its MediaStore entry and offers it to a
 * "set as" chooser, falling back to WallpaperManager. The wallpaperPending flag links those direct
 * WallpaperManager calls to a broadcast receiver, which shows the success toast when the system
 * reports the change.
 */
package com.mivorio.dev849576.app970606;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index list for 201804 gallery.
 */
public class Gallery201804 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static, so one value is shared by every instance and by the static ThumbnailViewHolder,
     * which reads it to decide whether to build the share entry of the context menu.
     */
    private static boolean shareAllowed = true;
    /**
     * Read once when the class loads; when false, no wallpaper menu entry is built and
     * applyWallpaper returns at once.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    /**
     * One helper shared across all instances; isNavigationEnabled asks it with the key "none".
     */
    private static MivorioActivity.NavigationHelper navigator = new MivorioActivity.NavigationHelper();

    /**
     * -1 marks "not yet resolved", so onCreate resolves the theme only once per instance.
     */
    int themeId = -1;

    ThumbnailAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private int defaultIndex = -1;
    /**
     * Set just before a direct WallpaperManager call and cleared by the receiver or on failure, so
     * the success toast only appears for wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired or the
     * receiver leaks or unregistering throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Stays 0 until onCreate derives it from the display size; it is then passed to the adapter,
     * which gives it to every view holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid; 0 or any other value falls back to a vertical list, and only the grid
     * gets cell spacing.
     */
    private int layoutMode = 1;

    /**
     * Set to 2 before asking for storage permission; onRequestPermissionsResult only acts on that
     * code.
     */
    int permissionRequestCode;
    /**
     * Holds the list position across the asynchronous permission request, because the callback
     * receives no position of its own.
     */
    private int pendingPosition;

    /**
     * Turns the file names of the gallery's index array into thumbnail views; each holder sends
     * clicks and context menu choices back through the PhotoClickListener and the activity's
     * context menu handler.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * Replaced in the constructor, so it is set for every bind call.
         */
        private ImageCache imageCache = null;

        String[] photoFiles;
        /**
         * Thumbnails come from the index array, while full images for export and share come from a
         * different array read in assetPath; both must list photos in the same order for positions
         * to match.
         */
        int arrayResId = R.array.Gallery201804_photo_index_files;

        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.create(context);
            resources = context.getResources();
            // Read once at construction, so the item count is fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(arrayResId);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
            // Guards against a holder whose layout has no thumbnail view, since the holder
            // constructor leaves image null in that case.
            if (vh == null || vh.image == null) { return; }

            // The asset folder prefix is the same one assetPath uses, joined with the index file
            // name of this position.
            String path = "Gallery201804/gallery_970606_849576_201804/" + photoFiles[position];

            ImageLoadTask loadTask = new ImageLoadTask(vh.image, path);
            // Tagging the view with the path marks it as waiting for that image while the request
            // is outstanding.
            vh.image.setTag(path);

            // When the cache returns a drawable it is shown at once and the tag is cleared; when
            // it returns null the view keeps the path tag alongside the task handed to the cache.
            BitmapDrawable img = imageCache.load(path, loadTask);
            if (img != null) {
                vh.image.setImageDrawable(img);
                vh.image.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated with attachToRoot false, because RecyclerView attaches the view
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * A specialized list item which holds the view for a single thumbnail.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;
            ImageView image = null;

            /**
             * Wires click and long-press handling for one cell and forces the thumbnail into a
             * square of the size worked out in onCreate.
             */
            public ThumbnailViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without this registration a long press shows no menu, so cells get no context
                // menu at all when both actions are turned off.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                image = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (image != null) {
                    // Square layout params make every cell size x size; with a 1000 pixel wide
                    // screen and 4 columns each cell is 250 by 250.
                    image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            // offers the wallpaper and share actions that are enabled
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each entry's item id, which is how onContextItemSelected
                // learns which photo was pressed.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // Group 1 is the wallpaper group matched as PHOTO_GROUP in
                    // onContextItemSelected.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    // Group 3 is matched as THUMB_GROUP, which runs the share action.
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Figure out where to save the file,
     * copy the asset to that location,
     * make it visible.
     *
     * @param position the index of the selected image
     * @param wallpaper {@code true} if the exported image is for use as wallpaper, otherwise {@code false}
     * @return the uri of the exported file, or {@code null} if there is no asset or the copy fails
     */
    private Uri exportToPictures(int position, boolean wallpaper) {

        // uri stays null unless a destination is found and the copy succeeds, which gives the null
        // return that applyWallpaper reports as a failure.
        Uri uri = null;
        Uri imageUri = null;
        File destinationFile = null;

        // only need a destination if the path points at an asset
        String assetPath = assetPath(position);
        // An empty path means this position has no full-size file, so nothing is exported.
        if (assetPath != "") {

            imageUri = Uri.parse(assetPath);
            if (imageUri != null) {
                // figure out what kind of file this is
                final String filename = imageUri.getLastPathSegment();
                // The suffix keeps the dot, so "sunset.jpg" gives ".jpg".
                String suffix = filename.substring(filename.lastIndexOf("."));// extract file extension

                String prefix = filename;
                // Wallpaper exports are always named with the "wallpaper" prefix plus the original
                // extension, so repeated exports become wallpaper.jpg, wallpaper1.jpg and so on.
                if (wallpaper) {
                    if (filename != null && ! "".equals(filename)) {
                        suffix = filename.substring(filename.lastIndexOf("."));
                    } else {
                        suffix = ".jpg";
                    }
                    prefix = "wallpaper";
                } else {
                    if (filename == null || "".equals(filename)) {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }

                // figure out where to put the copy
                File targetFolder = null;

                // API 8 and above ask the platform for the public pictures directory; older
                // versions build the same Pictures path under external storage root by hand, each
                // with the same named subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {// v2.2 and above
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "خلفيات صدام حسين");
                } else {// below v2.2
                    targetFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                    + File.separator
                                    + "خلفيات صدام حسين");
                }
                // make sure that the location exists
                if (! targetFolder.exists()) {
                    // mkdirs also creates any missing parent folders; its boolean result is not
                    // checked, so a failure only shows up later when the copy fails.
                    targetFolder.mkdirs();
                }
                // now that we have a location, we can find a unique filename
                String targetFilename = targetFolder.getAbsolutePath();
                if (targetFilename != null) {
                    targetFilename = uniqueFile(targetFilename, prefix, suffix);// ask for unique filename
                }
                if (targetFilename != null) {
                    uri = Uri.parse(targetFilename);
                    if (uri != null) { destinationFile = new File(uri.getPath()); }
                }
                // we now have both an input and output
                // actually grab the file contents, write them to the file.
                if (destinationFile != null) {
                    // openFd requires the asset to be stored uncompressed in the package;
                    // otherwise it throws IOException and the export returns null.
                    AssetFileDescriptor fd = null;
                    try {
                        fd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(fd, destinationFile);
                        // The media scanner broadcast makes the new copy visible to the gallery
                        // and MediaStore, which applyWallpaper then queries by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing uri makes a failed copy look the same as a missing asset to the
                        // caller.
                        uri = null;
                    }
                }
            }
        }
        // Null when there is no asset name or the copy fails.
        return uri;
    }

    // builds a file uri in targetPath for a file name that does not exist yet
    private static String uniqueFile(String targetPath, String prefix, String suffix) {
        String name = prefix + suffix;
        File file = new File(targetPath, name);
        int i = 0;
        // Checking and creating are separate steps, so the name is only unique at the moment of
        // the check.
        while (file.exists()) {
            name = prefix + ++i + suffix;
            file = new File(targetPath, name);
        }
        return "file://" + targetPath + File.separator + name;
    }

    private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException {
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        // Copies in 8192-byte chunks, so memory use does not grow with the image size.
        byte[] buffer = new byte[8192];
        int bytesRead = 0;

        try {
            fileInputStream = new BufferedInputStream(fd.createInputStream());// get asset's stream
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));// set up output
            // read returns -1 only at end of stream; writing only bytesRead bytes keeps the last,
            // partly filled chunk from adding stale data.
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);// copy the data to the output
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrowing after logging lets exportToPictures turn the failure into a null result.
            throw e;
        } finally {
            // Closing the buffered output stream flushes the last buffered bytes to the file, so
            // skipping it could leave the copy truncated.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();// make sure to close the input stream
                    fileInputStream = null;
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();// make sure to close the output stream
                    fileOutputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the path to the asset at the given index.
     *
     * @return the asset path, or an empty string if there is no file name.
     */
    private String assetPath(int position) {
        // Precondition: position must be inside the photo_files array; an empty entry there yields
        // "".
        String path = "";
        String[] filenames = getResources().getStringArray(R.array.Gallery201804_photo_files);
        // Returns the gallery folder plus the file name, the same relative asset path used by
        // openFd, open and the share content uri.
        if (!"".equals(filenames[position])) {
            path = "Gallery201804/gallery_970606_849576_201804/" + filenames[position];
        }
        return path;
    }

    /**
     * Sets the wall paper to be the image content.
     *
     * @param position the image index
     */
    private void applyWallpaper(int position) {

        // Checked again here because onRequestPermissionsResult calls this method without going
        // through the menu check.
        if (! wallpaperAllowed) { return; }

        // The chooser path runs on API 9 and above, or on older devices where WallpaperSupport
        // reports support; other devices go straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSupported()) {
            if (wallpaperAllowed) {
                String assetPath = assetPath(position);
                if (assetPath != "") {
                    // wallpaperAllowed is always true at this point, so the export always uses the
                    // "wallpaper" file name.
                    Uri exportedAssetUri = exportToPictures(position, wallpaperAllowed);
                    if (exportedAssetUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // look up the MediaStore uri of the exported file, adding the file if it is missing
                    File file = new File(exportedAssetUri.getPath());
                    // The absolute path is the key matched against the MediaStore DATA column.
                    String path = file.getAbsolutePath();
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{path}, null);
                    Uri uri = null;

                    // An existing row gives a content uri of the form EXTERNAL_CONTENT_URI/<id>,
                    // for example .../images/media/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (file.exists()) {
                        // When the scanner has not added the file yet, a new row with only its
                        // DATA path is inserted so the chooser still gets a content uri.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    // The cursor is closed whichever branch produced the uri.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // A null uri, when no row was found and the file is missing or the insert
                    // fails, ends the action with no message.
                    if (uri != null) {
                        final Intent wpintent =
                                new Intent(Intent.ACTION_ATTACH_DATA);

                        // The data type plus the "mimeType" extra let "set as" handlers such as
                        // wallpaper pickers accept the image.
                        wpintent.setDataAndType(uri, "image/*");
                        wpintent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app read the MediaStore uri without
                        // holding storage permission itself.
                        wpintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        );
                        final Intent chooser = Intent.createChooser(wpintent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);

                        } catch (ActivityNotFoundException notSupported) {
                            // this device can't handle it but maybe we still can!
                            if (WallpaperSupport.hasFallback()) {
                                // WallpaperSupport's own fallback takes priority over the direct
                                // WallpaperManager path below.
                                WallpaperSupport.showFallback(this);
                            } else {
                                try {
                                    try {
                                        // The flag is raised before setStream so the broadcast
                                        // that setStream triggers finds it set.
                                        wallpaperPending = true;
                                        InputStream inputStream =
                                                getResources().getAssets().open(assetPath);
                                        try {
                                            // setStream decodes the original asset directly, not
                                            // the exported copy.
                                            WallpaperManager.getInstance(this)
                                                    .setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        // the success toast is shown by the wallpaper receiver
                                    } catch (IOException e1) {
                                        // On failure the flag is dropped so a later, unrelated
                                        // wallpaper change shows no success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } catch (NullPointerException e) { }
                            }
                        }
                    }
                }
            }
        } else {
            // Devices below API 9 without WallpaperSupport skip export and MediaStore and set the
            // wallpaper straight from the asset.
            String assetName = assetPath(position);
            if (assetName != "") {
                try {
                    // As in the chooser fallback, the receiver shows success and the catch block
                    // clears the flag.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetName);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    // the success toast is shown by the wallpaper receiver
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Called when the list entry is clicked.
     *
     * @param index the position
     */
    @Override
    public final void onPhotoClick(int index) {

        try {
            // The content activity is looked up by name, so if it is absent the click silently
            // does nothing.
            Class childClass =
                    Class.forName("com.mivorio.dev849576.app970606.Gallery201804_Content");
            Intent i = new Intent(this, childClass);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking a new
            // one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the tapped position from the "index_position" extra.
            i.putExtra("index_position", index);
            ContentNavigator.open(this, i);
        } catch (ClassNotFoundException ignore) {}
    }

    /* Options and Navigation Menu *************************************/

    @Override
    protected final boolean isNavigationEnabled() {
        // Navigation state comes from the shared static helper under the key "none".
        return navigator.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        // The class list comes from a shared resource array that the base activity uses for
        // navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isRootActivity() {
        // Marks this screen as a child screen for the base activity.
        return false;
    }

    /* Activity setup and ad support ***********************************/

    @Override
    protected final void setContentLayout() {
        // The layout must contain the recycler and contentAdLayout views that onCreate and
        // refreshAds look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getActivityType() {
        // A fixed type label handed to the base activity.
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery201804_activity_title);
    }

    @Override
    public final void refreshAds() {
        // Runs the base refresh first, then shows a banner in this screen's own ad container.
        super.refreshAds();

        LinearLayout targetLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.show(this, targetLayout);
    }

    /* onCreate *******************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wallpaper success messages
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the list is built so wallpaper changes are heard for the whole life of
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        // Resolved before setupActivity, which builds the base activity's views.
        if (themeId == -1) {
            themeId = OptionsMenuHelper.resolveTheme(this);
        }

        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // start with a third of the shorter screen side as thumbnail size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example: on a 1000 by 1600 display, the size starts at min(333, 533) = 333
            // and 1000 / 333 = 3 columns; 3 is less than 3.003, so it becomes 4 columns and the
            // size 1000 / 4 = 250, filling the width exactly.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                // get at least what we need instead of cutting off the view
                columnCount++;
            }
            // recalculate desired thumbnail size so images evenly fill screen.
            thumbnailSize = display.getWidth() / columnCount;

            // Fixed size is allowed because the item count never changes after the adapter is
            // built.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity acts as click listener so taps reach onPhotoClick.
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // spacing between the grid cells
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The banner is shown whether or not the recycler view was found.
        AdBannerLoader.show(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /* Context Menu */

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // These values must match the group ids used when the view holder builds its menu, 1 for
        // wallpaper and 3 for share; group 2 has no menu entry in this adapter.
        final int PHOTO_GROUP = 1;
        final int CONTENT_GROUP = 2;
        final int THUMB_GROUP = 3;

        // get details of the item that was selected
        final int position = item.getItemId();
        // The item id holds the adapter position, so -1 means the position was unknown when the
        // menu opened and the item goes to the base class.
        if (position == -1) { return super.onContextItemSelected(item); }

        switch (item.getGroupId()) { // group id tells which menu entry was chosen

            case PHOTO_GROUP:
                // position should be the list position of the image
                if (wallpaperAllowed) {
                    /* sdcard permission request:
                     * the selected image is exported to a file in the pictures folder.
                     * writing to the sdcard is a dangerous permission
                     * the permission must be requested when running v6+
                     */
                    permissionRequestCode = 2;
                    // Remembered for onRequestPermissionsResult, which has no position of its own.
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // should we provide an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Shown when the user denied before; returning true marks the item as
                            // handled while the dialog waits for an answer.
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Any button other than OK dismisses the dialog without asking
                                    // for permission, so nothing more happens.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery201804.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},            permissionRequestCode);
                                };
                            };

                            // Create and show the dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener);
                            builder.create().show();
                            // The wallpaper is applied later by onRequestPermissionsResult if
                            // permission is granted after the dialog.
                            return true;
                        } else {
                            // request permission, it's the first time.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);
                        }
                    } else {
                        // write permission granted. proceed with operation.
                        applyWallpaper(position);
                    }
                }
                break;

            // No entry is built for this group, so it is only consumed.
            case CONTENT_GROUP:
                break;

            case THUMB_GROUP:
                // this menu is only available from the index view.
                if (shareAllowed) {
                    // The type is always image/jpeg, whatever the asset's extension.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    final String assetPath = assetPath(position);
                    if (assetPath != "") {
                        final String authority = "com.mivorio.dev849576.app970606" + ".provider.FileAssetProvider";
                        final String prefix = "content://" + authority;
                        final String actualUri = prefix + "/" + assetPath;
                        intent.putExtra(
                                Intent.EXTRA_STREAM, Uri.parse(actualUri));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        // A position with no full-size file shares nothing, and the item is still
                        // reported as handled.
                        intent = null;
                    }

                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* Lifecycle **************************************************/

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 2 is the code used both by the direct request and by permissionRequestCode in the
            // rationale dialog.
            case 2: {
                // An empty result array means the request was cancelled, and it is treated like a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position saved before the request; a denial drops the action
                    // silently.
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default:
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inner, not static, so it can read and clear the owning activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {

            // Wallpaper changes from other apps arrive while the flag is false and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                // Cleared after one toast, so later wallpaper changes from any source are ignored
                // until a new request raises the flag.
                wallpaperPending = false;
            }
        }
    }
}
