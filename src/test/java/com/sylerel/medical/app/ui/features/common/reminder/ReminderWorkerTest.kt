/*
 * Runs ReminderWorker directly with chosen input data and checks what reaches the shadowed
 * NotificationManager. The worker reports success every time. It posts only when
 * POST_NOTIFICATIONS is granted and both KEY_TITLE and KEY_CONTENT_TEXT are given, and a tap on
 * the notification opens ItemsListActivity.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderWorkerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Builds a fresh worker per call and runs doWork on the test thread, returning its result
     * directly.
     */
    private fun remind(vararg input: Pair<String, String>): ListenableWorker.Result =
        TestListenableWorkerBuilder.from(app, ReminderWorker::class.java)
            .setInputData(workDataOf(*input))
            .build()
            .doWork()

    @Test
    fun remindingPostsNotificationThatOpensTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val result = remind(ReminderWorker.KEY_TITLE to "Title", ReminderWorker.KEY_CONTENT_TEXT to "Text")

        assertEquals(ListenableWorker.Result.success(), result)
        val notification = notifications.single()
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT))
        // The content intent is a PendingIntent; its saved Intent shows which component a tap
        // starts.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ItemsListActivity::class.java.name, opens.component!!.className)
    }

    @Test
    fun nothingIsPostedWithoutThePermissionOrWithoutBothTexts() {
        // This call runs before the permission is granted, so success comes with nothing posted.
        assertEquals(
            ListenableWorker.Result.success(),
            remind(ReminderWorker.KEY_TITLE to "Title", ReminderWorker.KEY_CONTENT_TEXT to "Text")
        )
        assertTrue(notifications.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(ListenableWorker.Result.success(), remind(ReminderWorker.KEY_TITLE to "Title"))
        assertTrue(notifications.isEmpty())
    }
}
