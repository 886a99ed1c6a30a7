/*
 * Starts ItemsListActivity in full and checks that all three reminders are enqueued through the
 * app's own on-demand WorkManager and that the notification permission is requested.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.Manifest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.sylerel.medical.app.BuildConfig
import com.sylerel.medical.app.application.MyApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ItemsListActivityTest {

    @Before
    fun useTheAppsOwnWorkManager() {
        // Other tests in this sandbox install a test WorkManager; the start must initialise its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun startSetsRemindersGoingAndAsksForNotifications() {
        val activity = Robolectric.buildActivity(ItemsListActivity::class.java).setup().get()

        // The on-demand WorkManager initialisation depends on the application being MyApplication,
        // which provides the configuration.
        assertTrue(activity.application is MyApplication)
        val workManager = WorkManager.getInstance(activity)
        for (n in 1..3) {
            val infos = workManager.getWorkInfosForUniqueWork("reminder_${n}_${BuildConfig.APPLICATION_ID}").get()
            // Exactly one ENQUEUED work per unique name means each reminder was scheduled once.
            assertEquals(listOf(WorkInfo.State.ENQUEUED), infos.map { it.state })
        }
        // lastRequestedPermission holds the permissions from the activity's latest
        // requestPermissions call.
        assertArrayEquals(
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions
        )
    }
}
