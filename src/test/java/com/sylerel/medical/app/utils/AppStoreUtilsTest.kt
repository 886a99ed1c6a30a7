/*
 * Drives AppStoreUtils' store and developer links through a shadowed package manager, adding VIEW
 * handlers step by step to check each fallback. With nothing able to open the link, a toast is
 * shown. With only a browser, the intent has no package; once the store package is present, the
 * intent is aimed at it.
 */
package com.sylerel.medical.app.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.sylerel.medical.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStoreUtilsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun refuseUnresolvableActivities() {
        // Makes startActivity fail, as on a device, for intents no installed activity can handle,
        // so the fallbacks are actually taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
    }

    private fun installViewer(packageName: String) {
        // Registers an activity under the given package that handles https VIEW intents in the
        // default category.
        val component = ComponentName(packageName, "$packageName.ViewActivity")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }

    /**
     * Pops the next intent the activity started, or null when there was none.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun rateOpensTheStoreAppElseBrowserElseToast() {
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        assertNull(started())
        assertEquals("Neither Google Play nor browser installed.", ShadowToast.getTextOfLatestToast())

        installViewer("com.android.browser")
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        started().let {
            assertNull(it.`package`)
            assertEquals(AppStoreUtils.getAppLink4About(), it.dataString)
        }

        installViewer("com.android.vending")
        AppStoreUtils.startPlayStoreForAppFromAbout(activity)
        started().let {
            assertEquals("com.android.vending", it.`package`)
            assertEquals(AppStoreUtils.getAppLink4About(), it.dataString)
        }
    }

    @Test
    fun moreFromTheDeveloperFallsBackToTheBrowser() {
        // The developer page link is built from R.string.developerName.
        val link = AppStoreUtils.getPublisherLink(activity)
        assertEquals("https://play.google.com/store/apps/developer?id=" + activity.getString(R.string.developerName), link)

        installViewer("com.android.browser")
        // Only a browser is installed here, so the intent opens the link without a package.
        AppStoreUtils.startPlayStoreForDeveloper(activity)
        started().let {
            assertNull(it.`package`)
            assertEquals(link, it.dataString)
        }
    }
}
