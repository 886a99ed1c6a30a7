/*
 * Reads the image rows linked to one item from a content provider and turns each row into an
 * ImageInfo with small and full URLs and a description. When StaticData.module_assets is false,
 * the small-image URLs are moved from the bundled asset path to a remote bucket.
 */
package com.sylerel.medical.app.data.models;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sylerel.medical.app.BuildConfig;
import com.sylerel.medical.app.data.contracts.RefContentContract;

import java.util.ArrayList;
import java.util.List;

public class RepoImages {
    public static List<ImageInfo> getImagesInfo4Item(final Context mContext, int id4Item) {
        List<ImageInfo> listImages = new ArrayList<>();
        Uri uri4Images = RefContentContract.Images4Item.LIST_IMAGES_4_ITEM_URI;
        // Image relation ids are the item id shifted by a fixed delta
        uri4Images = ContentUris.withAppendedId(uri4Images, BuildConfig.URL_IAMGE_DELTA + id4Item);

        // try-with-resources closes the cursor once all rows are copied, even if a column read
        // throws.
        try (Cursor cursor = mContext.getContentResolver().query(uri4Images, null, null, null, null)) {
            // Check if we got results
            if (cursor.moveToFirst()) {
                do {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.url = cursor.getString(cursor.getColumnIndex("urlSmall"));
                    imageInfo.source = cursor.getString(cursor.getColumnIndex("urlFull"));
                    imageInfo.description = cursor.getString(cursor.getColumnIndex("urlDescription"));
                    // replaceAll swaps every match of the asset prefix in the small URL only;
                    // source and description stay as read.
                    if(!StaticData.module_assets) {
                        imageInfo.url = imageInfo.url.replaceAll("file:///android_asset/m",
                                "https://images.example/buckets246");
                    }
                    listImages.add(imageInfo);
                } while (cursor.moveToNext());
            }
        }
        // Rows keep the cursor's order, and the list is empty when the query returns no rows.
        return  listImages;
    }
}
