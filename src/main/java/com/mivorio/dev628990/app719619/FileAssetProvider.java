/*
 * Serves files packed in the app's assets through a content provider, where the URI path minus its
 * leading slash names the asset. onCreate caches the AssetManager that the open and query methods
 * read, so it must run before them. Both open methods turn a missing path or read error into
 * FileNotFoundException. Every asset is typed image/jpeg, and insert, delete and update change
 * nothing.
 */
package com.mivorio.dev628990.app719619;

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
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Set in onCreate and null before it.
     */
    private AssetManager assets;

    /**
     * The asset that the URI names, or null when the URI has no path.
     */
    private static String assetName(Uri uri) {
        // For example, path "/img/a.jpg" gives "img/a.jpg"; a null or empty path gives null.
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    private static String unableToOpenMessage(Uri uri) {
        // The URI fills the format argument of the string resource, read through the application
        // singleton.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // No ParcelFileDescriptor is produced here, so asset reads go through openAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String assetFile = assetName(uri);
        if (assetFile == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            // openFd throws an IOException for a missing asset or one stored compressed, and
            // either case is reported as FileNotFoundException.
            return assets.openFd(assetFile);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,
            Bundle opts) throws FileNotFoundException {
        String assetFile = assetName(uri);
        if (assetFile == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            // The requested MIME type and options are ignored, so this returns the same descriptor
            // as openAssetFile.
            return assets.openFd(assetFile);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder){
        // Projection, selection and sort order are ignored.
        String assetFileName = assetName(uri);
        // Zero also means unknown, so an empty asset gets no size column, like an unreadable one.
        long length = 0;
        if (assetFileName != null) {
            try {
                AssetFileDescriptor aFd = assets.openFd(assetFileName);
                if (aFd != null) {
                    // The descriptor is opened only to read its length.
                    length = aFd.getLength();
                    try {
                        aFd.close();
                    } catch (IOException iox) {
                        // closing failure does not affect the reported length
                    }
                }

            } catch (IOException e) {
                // unreadable asset: length stays unknown (0)
            }

        }
        // the size column is only reported when the length is known
        String columns[] = length==0?new String[] {
                OpenableColumns.DISPLAY_NAME, "mime_type",
                MediaStore.MediaColumns.DATA

        }:new String[] {
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type",
                MediaStore.MediaColumns.DATA

        };


        MatrixCursor cursor = new MatrixCursor(columns);
        // Values match the chosen columns: a 2048-byte asset ending in a.jpg yields a.jpg, 2048,
        // image/jpeg, a.jpg.
        cursor.addRow(length==0?new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()

        }:new Object[]{
                uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()

        });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, whatever asset it names, is typed as JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
