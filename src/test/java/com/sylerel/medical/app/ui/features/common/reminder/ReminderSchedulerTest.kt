/*
 * Verifies ReminderScheduler against a WorkManager that runs work synchronously. Three uniquely
 * named reminders are enqueued with growing delays. Repeated scheduling keeps unfinished ones
 * unless rewrite is set, and a reminder that has run is enqueued afresh.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sylerel.medical.app.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReminderSchedulerTest {
    private lateinit var context: Context
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // SynchronousExecutor runs work on the calling thread, so state changes are visible as
        // soon as a call returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        workManager = WorkManager.getInstance(context)
    }

    private fun schedule(rewrite: Boolean) = ReminderWorker.ReminderScheduler(context).scheduleReminders(
        title1 = "T1", contentText1 = "C1",
        title2 = "T2", contentText2 = "C2",
        title3 = "T3", contentText3 = "C3",
        rewrite = rewrite,
    )

    /**
     * Finished work is filtered out, leaving only the reminder still waiting under unique name n.
     */
    private fun reminder(n: Int): List<WorkInfo> = workManager
        .getWorkInfosForUniqueWork("reminder_${n}_${BuildConfig.APPLICATION_ID}").get()
        .filter { !it.state.isFinished }

    @Test
    fun schedulesThreeRemindersAtTheDefaultDelays() {
        schedule(rewrite = false)

        // Reminders 1 to 3 expect 24, 48 and 96 hours; for example, reminder 2 must have an
        // initial delay of 172,800,000 ms.
        listOf(24L, 48L, 96L).forEachIndexed { i, hours ->
            val info = reminder(i + 1).single()
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            assertEquals(TimeUnit.HOURS.toMillis(hours), info.initialDelayMillis)
        }
    }

    @Test
    fun onlyRewriteReplacesUnfinishedReminders() {
        schedule(rewrite = false)
        val first = (1..3).map { reminder(it).single().id }

        schedule(rewrite = false)
        // A second non-rewriting call leaves the same work ids in place.
        assertEquals(first, (1..3).map { reminder(it).single().id })

        schedule(rewrite = true)
        val replaced = (1..3).map { reminder(it).single().id }
        first.zip(replaced).forEach { (old, new) -> assertNotEquals(old, new) }
    }

    @Test
    fun reminderThatHasFiredIsScheduledAgain() {
        schedule(rewrite = false)
        val fired = reminder(1).single().id
        // Marking the delay met runs the worker at once, so reminder 1 finishes and drops out of
        // the filtered list.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(fired)
        assertEquals(emptyList<WorkInfo>(), reminder(1))

        // No unfinished work remains under that name, so a non-rewriting call enqueues a new
        // reminder with a new id.
        schedule(rewrite = false)
        assertNotEquals(fired, reminder(1).single().id)
    }
}
