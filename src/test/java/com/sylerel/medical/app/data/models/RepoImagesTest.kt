/*
 * Exercises RepoImages.getImagesInfo4Item against the real image table, with rows written straight
 * into RefContentDbHelper's database. Only the requested item's rows come back, in insertion
 * order, and small asset URLs are rewritten to a remote base unless StaticData.module_assets is
 * set. That flag is static, so every test restores it.
 */
package com.sylerel.medical.app.data.models

import android.content.ContentValues
import android.content.Context
import com.sylerel.medical.app.BuildConfig
import com.sylerel.medical.app.data.contracts.RefContentContract
import com.sylerel.medical.app.data.provider.RefContentDbHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepoImagesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun restoreModuleAssets() {
        StaticData.module_assets = false
    }

    private fun addImage(itemId: Int, small: String, full: String, description: String) {
        RefContentDbHelper(context).writableDatabase.insert(RefContentContract.Tables.URLIMAGE, null, ContentValues().apply {
            // Stores the item id shifted by URL_IAMGE_DELTA, the form the provider matches, so
            // item 7 is stored as URL_IAMGE_DELTA + 7.
            put(RefContentDbHelper.COLUMN_RELATION_ID, BuildConfig.URL_IAMGE_DELTA + itemId)
            put("urlSmall", small)
            put("urlFull", full)
            put("urlDescription", description)
        })
    }

    @Test
    fun imagesOfAnItemComeFromTheProviderInOrder() {
        addImage(7, "file:///android_asset/m/heart.jpg", "file:///android_asset/m/heart_full.jpg", "Heart")
        addImage(8, "file:///android_asset/m/lung.jpg", "lung_full.jpg", "Lung")
        addImage(7, "file:///android_asset/m/valve.jpg", "valve_full.jpg", "Valve")

        // Item 8's row sits between item 7's rows and must be left out.
        val images = RepoImages.getImagesInfo4Item(context, 7)

        // With module_assets false, each small asset URL becomes a remote URL keeping its file
        // name, while source and description pass through unchanged.
        assertEquals(
            listOf("https://images.example/buckets246/heart.jpg", "https://images.example/buckets246/valve.jpg"),
            images.map { it.url }
        )
        assertEquals(listOf("file:///android_asset/m/heart_full.jpg", "valve_full.jpg"), images.map { it.source })
        assertEquals(listOf("Heart", "Valve"), images.map { it.description })
    }

    @Test
    fun assetUrlsAreKeptWithTheAssetModuleAndAnItemWithoutImagesHasNone() {
        addImage(7, "file:///android_asset/m/heart.jpg", "heart_full.jpg", "Heart")
        StaticData.module_assets = true

        assertEquals(listOf("file:///android_asset/m/heart.jpg"), RepoImages.getImagesInfo4Item(context, 7).map { it.url })
        // Item 9 has no rows, which gives an empty list rather than an error.
        assertTrue(RepoImages.getImagesInfo4Item(context, 9).isEmpty())
    }
}
