/*
 * Launcher activity that schedules the three reminder notifications on every creation without
 * disturbing ones already pending. It then asks for the notification permission where the platform
 * requires it at runtime.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.features.common.reminder.ReminderWorker

/**
 * The launcher screen. Starting it sets the reminders going and asks for the permission that
 * their notifications need.
 */
class ItemsListActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rewrite = false keeps still-pending reminders, so relaunching or recreating the activity
        // does not push their delays back; reminders are scheduled even before the permission is
        // granted.
        ReminderWorker.ReminderScheduler(this).scheduleReminders(
            title1 = getString(R.string.reminder_title_1),
            contentText1 = getString(R.string.reminder_text_1),
            title2 = getString(R.string.reminder_title_2),
            contentText2 = getString(R.string.reminder_text_2),
            title3 = getString(R.string.reminder_title_3),
            contentText3 = getString(R.string.reminder_text_3),
            rewrite = false,
        )
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATIONS)
        }
    }

    companion object {
        private const val REQUEST_NOTIFICATIONS = 1
    }
}
