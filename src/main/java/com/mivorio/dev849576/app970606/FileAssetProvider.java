/*
 * Content provider that serves files bundled in the app's assets folder. A URI's path, minus its
 * leading slash, names the asset. Both asset-file open methods return a descriptor from the
 * AssetManager captured in onCreate. query reports the file's name, size and type. Every file is
 * reported as JPEG, and insert, update and delete change nothing.
 */
package com.mivorio.dev849576.app970606;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the FileNotFoundException text from a localized template that includes the URI.
     */
    private static String getOpenErrorMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }


    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Gives the same type for every URI, matching the type column that query returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // A path of /images/a.jpg opens the asset images/a.jpg.
        final String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                // openFd fails on missing or compressed assets, for instance; the IOException is
                // rethrown as the FileNotFoundException that the provider contract expects.
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeType,
                                                  final Bundle opts) throws FileNotFoundException {
        final String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        } else {
            try {
                // Same lookup as openAssetFile; the requested MIME type and the options are not
                // consulted.
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                throw new FileNotFoundException(getOpenErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, String[] selectionArgs, String sortOrder) {
        // The descriptor is opened only to read the length and is closed at once; any failure
        // leaves the length at 0.
        long fileLength = 0;
        final String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            AssetFileDescriptor afd = null;
            try {
                afd = assetManager.openFd(fileName);
                if (afd != null) {
                    fileLength = afd.getLength();
                    try {
                        afd.close();
                    } catch (final IOException e) {
                        // do nothing
                    }
                }
            } catch (final IOException e) {
                // do nothing
            }
        }
        // A length of 0 drops the SIZE column entirely, so callers see no size rather than a size
        // of zero; the columns are fixed whatever projection is requested.
        final String[] columnsRequested = (fileLength == 0 ?
                new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
        final MatrixCursor cursor = new MatrixCursor(columnsRequested);
        // The display name and DATA both hold the last path segment, for example a.jpg for
        // /images/a.jpg, not a file system path.
        cursor.addRow
                (
                        (fileLength == 0 ?
                                new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                                new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()}
                        )
                );
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
