/*
 * Serves read-only queries for the image rows of one item from RefContentDbHelper's database. It
 * matches a single URI shape and rejects all others.
 */
package com.sylerel.medical.app.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.sylerel.medical.app.data.contracts.RefContentContract;

/**
 * The app's own provider for RefContentContract.CONTENT_AUTHORITY. It answers the images of an
 * item; the data is read only.
 */
public class RefContentProvider extends ContentProvider {
    private static final int LIST_IMAGES_4_ITEM = 100;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # wildcard matches only a numeric last segment, so a URI with a non-numeric id fails
        // the match and query throws.
        URI_MATCHER.addURI(RefContentContract.CONTENT_AUTHORITY,
                RefContentContract.PATH_LIST_IMAGES_4_ITEM + "/#", LIST_IMAGES_4_ITEM);
    }

    private RefContentDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; SQLiteOpenHelper opens the database file on the first query.
        dbHelper = new RefContentDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (URI_MATCHER.match(uri) != LIST_IMAGES_4_ITEM) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The caller's selection, selectionArgs and sortOrder are ignored. Rows are filtered by
        // relationId equal to the URI's last segment and sorted by _ID, so a URI ending in
        // URL_IAMGE_DELTA + 7 yields item 7's images in insertion order. The caller owns the
        // cursor and must close it.
        return dbHelper.getReadableDatabase().query(RefContentContract.Tables.URLIMAGE, projection,
                RefContentDbHelper.COLUMN_RELATION_ID + " = ?",
                new String[]{uri.getLastPathSegment()}, null, null,
                RefContentContract.Images4Item._ID);
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
