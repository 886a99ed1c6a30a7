/*
 * Creates and upgrades the SQLite database that stores image rows for items; RefContentProvider
 * opens it for reading, and tests insert rows through it directly.
 */
package com.sylerel.medical.app.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylerel.medical.app.BuildConfig;
import com.sylerel.medical.app.data.contracts.RefContentContract;

/**
 * The RefContent database behind RefContentProvider.
 */
public class RefContentDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "refcontent.db";
    /**
     * The item relation id of an image row: the item id shifted by BuildConfig.URL_IAMGE_DELTA.
     */
    public static final String COLUMN_RELATION_ID = "relationId";

    public RefContentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, BuildConfig.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows get AUTOINCREMENT ids, so reading by _ID returns them in insertion order; urlSmall,
        // urlFull and urlDescription feed an image's url, source and description.
        db.execSQL("CREATE TABLE " + RefContentContract.Tables.URLIMAGE + " ("
                + RefContentContract.Images4Item._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_RELATION_ID + " INTEGER NOT NULL, "
                + "urlSmall TEXT, urlFull TEXT, urlDescription TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all its rows before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + RefContentContract.Tables.URLIMAGE);
        onCreate(db);
    }
}
