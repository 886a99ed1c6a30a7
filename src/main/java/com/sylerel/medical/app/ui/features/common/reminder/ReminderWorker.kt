/*
 * Schedules three delayed reminders through WorkManager and, when each delay ends, posts a
 * notification that opens ItemsListActivity. ReminderScheduler.scheduleReminders packs each title
 * and text into input data under KEY_TITLE and KEY_CONTENT_TEXT, and enqueues one-time work whose
 * tag and unique name are the same string. When that work runs, ReminderWorker.doWork reads the
 * two keys back, creates the notification channel and posts the notification. All three reminders
 * use one notification id, so a later reminder replaces an earlier one that is still shown.
 */
package com.sylerel.medical.app.ui.features.common.reminder

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.sylerel.medical.app.BuildConfig
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.Log
import java.util.concurrent.TimeUnit

class ReminderWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {
        /**
         * FLAG_IMMUTABLE is added only from API 23, the first level that has it;
         * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new intent's
         * extras.
         */
        private val PENDING_INTENT_FLAGS =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT


        /**
         * The scheduler writes these keys and doWork reads them; if the two sides disagree, doWork
         * reads null and posts nothing.
         */
        const val KEY_TITLE = "title"
        const val KEY_CONTENT_TEXT = "content_text"

        /**
         * Each name is used both as the work tag and as the unique work name, so cancelling by tag
         * and enqueueing by name address the same work.
         */
        private const val REMINDER_NAME_1 = "reminder_1_${BuildConfig.APPLICATION_ID}"
        private const val REMINDER_NAME_2 = "reminder_2_${BuildConfig.APPLICATION_ID}"
        private const val REMINDER_NAME_3 = "reminder_3_${BuildConfig.APPLICATION_ID}"
        /**
         * Every delay counts from the moment of scheduling, not from the previous reminder: with
         * the defaults the reminders fire about 1, 2 and 4 days after the call.
         */
        private const val REMINDER_1       = 24  // Default reminder interval in hours
        private const val REMINDER_2       = 48
        private const val REMINDER_3       = 96

        /**
         * Shared by all three reminders, so each new notification overwrites the previous one.
         */
        private const val NOTIFICATION_ID = 1
        private const val TAG = "ReminderWorker"
    }

    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * Must match the id passed to the builder on API 26+, or the notification has no channel to
     * post on.
     */
    private val channelId = "reminder_channel_${BuildConfig.APPLICATION_ID}"

    private fun createNotificationChannel() {
        Log.d(TAG) { "createNotificationChannel() called. SDK_INT = ${Build.VERSION.SDK_INT}" }
        // Channels exist only from API 26; this runs on every doWork, and creating an existing
        // channel id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, applicationContext.getString(R.string.notification_channel_name), importance).apply {
                description = applicationContext.getString(R.string.notification_channel_description)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showNotification(title: String, contentText: String) {
        Log.d(TAG) { "showNotification() called. Title: $title" }
        try {
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // clears the activities above an existing ItemsListActivity.
            val notificationIntent = Intent(applicationContext, ItemsListActivity::class.java)
            notificationIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 0 and the same intent for every reminder give one shared PendingIntent.
            val notificationPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                notificationIntent,
                PENDING_INTENT_FLAGS
            )

            // Before API 26 there is no channel, so priority and defaults (sound, vibration,
            // lights) set on the builder decide how the notification alerts.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(applicationContext, channelId)
            } else {
                @Suppress("DEPRECATION")
                NotificationCompat.Builder(applicationContext)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
            }

            val notification = builder
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(contentText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .setContentIntent(notificationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()

            // Without the permission this returns quietly; doWork still reports success, so the
            // reminder is used up and not run again.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            notificationManager.notify(NOTIFICATION_ID, notification)
        } catch (e: Throwable) {
            Log.e(TAG, e) { "Error showing notification" }
        }
    }

    /**
     * Returns success when either key is missing, with no notification; only an exception escaping
     * here gives failure, which WorkManager does not retry.
     */
    override fun doWork(): Result {
        Log.d(TAG) { "doWork() called." }
        return try {
            val title = inputData.getString(KEY_TITLE)
            val contentText = inputData.getString(KEY_CONTENT_TEXT)

            if (title != null && contentText != null) {
                createNotificationChannel()
                showNotification(title, contentText)
            }
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, e) { "Error in doWork" }
            Result.failure()
        }
    }

    /**
     * A nested, not inner, class: it reaches the companion constants but no worker instance.
     */
    class ReminderScheduler(context: Context) {
        private val workManager = WorkManager.getInstance(context)

        /**
         * Cancels all existing reminders.
         */
        private fun cancelExistingReminders() {
            Log.d(TAG) { "Canceling existing reminders." }
            // Tags equal the unique names, so this cancels every pending or running reminder of
            // each kind.
            workManager.cancelAllWorkByTag(REMINDER_NAME_1)
            workManager.cancelAllWorkByTag(REMINDER_NAME_2)
            workManager.cancelAllWorkByTag(REMINDER_NAME_3)
        }

        /**
         * Checks if a reminder with the given work name exists (is scheduled or running).
         */
        private fun isScheduleExists(workName: String): Boolean {
            // get() blocks the calling thread until WorkManager answers the query.
            val workInfosFuture = workManager.getWorkInfosByTag(workName)
            return try {
                val workInfos = workInfosFuture.get()
                // Enqueued, blocked and running work counts as existing; succeeded, failed and
                // cancelled work does not. On an exception the reminder is treated as absent and
                // gets enqueued.
                val exists = workInfos.any { !it.state.isFinished }
                Log.d(TAG) { "Schedule with work name '$workName' exists: $exists" }
                exists
            } catch (e: Exception) {
                Log.e(TAG) { "Error checking schedule existence: ${e.message}" }
                false
            }
        }

        /**
         * Schedules the three reminders.
         *
         * @param rewrite When true, existing reminders are cancelled and replaced; otherwise a
         * reminder is only enqueued if no unfinished work with its name exists.
         */
        fun scheduleReminders(
            title1: String,
            contentText1: String,
            intervalHours1: Int = REMINDER_1,  // Default reminder interval
            title2: String,
            contentText2: String,
            intervalHours2: Int = REMINDER_2,
            title3: String,
            contentText3: String,
            intervalHours3: Int = REMINDER_3,
            rewrite: Boolean,
        ) {
            // Cancels by tag first; the REPLACE policy below would also replace work with the same
            // unique name.
            if (rewrite) {
                cancelExistingReminders()
            }

            val inputData1 = workDataOf(
                KEY_TITLE to title1,
                KEY_CONTENT_TEXT to contentText1
            )

            val inputData2 = workDataOf(
                KEY_TITLE to title2,
                KEY_CONTENT_TEXT to contentText2
            )

            val inputData3 = workDataOf(
                KEY_TITLE to title3,
                KEY_CONTENT_TEXT to contentText3
            )

            // NOT_REQUIRED sets no network condition, so the delay alone decides when the work
            // runs.
            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            // The delay is in hours: intervalHours1 = 48 runs the work about two days after
            // enqueueing.
            val reminderWorkRequest1 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours1.toLong(), TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setInputData(inputData1)
                .addTag(REMINDER_NAME_1)
                .build()

            val reminderWorkRequest2 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours2.toLong(), TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setInputData(inputData2)
                .addTag(REMINDER_NAME_2)
                .build()

            val reminderWorkRequest3 = OneTimeWorkRequestBuilder<ReminderWorker>()
                .setInitialDelay(intervalHours3.toLong(), TimeUnit.HOURS)
                .setConstraints(workConstraints)
                .setInputData(inputData3)
                .addTag(REMINDER_NAME_3)
                .build()

            // With rewrite every reminder is restarted from now. Without it, a reminder still
            // pending keeps its original time: calling daily with rewrite false leaves a 24-hour
            // reminder untouched until it fires, then the next call schedules a new one.
            listOf(
                Pair(REMINDER_NAME_1, reminderWorkRequest1),
                Pair(REMINDER_NAME_2, reminderWorkRequest2),
                Pair(REMINDER_NAME_3, reminderWorkRequest3)
            ).forEach { (name, request) ->
                if (rewrite) {
                    workManager.enqueueUniqueWork(
                        name,
                        ExistingWorkPolicy.REPLACE,
                        request
                    )
                } else {
                    // Reached only when no unfinished work has this tag, so REPLACE here only
                    // swaps out finished work.
                    if (!isScheduleExists(name)) {
                        workManager.enqueueUniqueWork(
                            name,
                            ExistingWorkPolicy.REPLACE,
                            request
                        )
                    }
                }
            }

            // Logs the full titles and texts of all three reminders.
            Log.d(TAG) {
                "ReminderWorker initialized: " +
                        "Title1: $title1, Text1: $contentText1, Interval1: $intervalHours1, " +
                        "Title2: $title2, Text2: $contentText2, Interval2: $intervalHours2, " +
                        "Title3: $title3, Text3: $contentText3, Interval3: $intervalHours3"
            }
        }
    }
}
