/*
 * Supplies Google Play links for this app and its publisher, and opens them. The string getters
 * return ready-made links, some with a percent-encoded referrer naming where the link was used.
 * Both start methods ask the Play Store app first, then clear that target so any app that handles
 * https links, such as a browser, can open it, and show a toast only when both attempts fail.
 */
package com.sylerel.medical.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication

object AppStoreUtils {
    @JvmStatic
    fun getAppLink() = "https://play.google.com/store/apps/details?id=com.example.dictionaries.dictionary19"
    @JvmStatic
    fun getAppLink4Pdf() = "https://play.google.com/store/apps/details?id=com.example.dictionaries.dictionary19&referrer=utm_source%3Dourapps%26utm_term%3Dpdf"
    fun getAppLink4About() = "https://play.google.com/store/apps/details?id=com.example.dictionaries.dictionary19&referrer=utm_source%3Dourapps%26utm_term%3Dabout"
    fun getAppLink4Share() = "https://dictionary-app.example/stars"
    fun getPublisherLink(context: Context): String = "https://play.google.com/store/apps/developer?id=" + context.getString(R.string.developerName)

    fun startPlayStoreForAppFromAbout(context: Context) {
        // appendQueryParameter encodes the raw '=' and '&' of the referrer value itself, giving
        // the same URL as getAppLink4About.
        val link = Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("store/apps/details")
            .appendQueryParameter("id", "com.example.dictionaries.dictionary19")
            .appendQueryParameter("referrer", "utm_source=ourapps&utm_term=about")
            .build()

        // setPackage limits the intent to the Play Store app, so the listing opens there when it
        // is installed.
        val intent = Intent(Intent.ACTION_VIEW, link)
            .setPackage("com.android.vending")
        try {
            context.startActivity(intent)
        } catch (e1: ActivityNotFoundException) {
            try {
                // setPackage(null) changes this same intent and removes the package limit, so any
                // matching app can handle the link.
                context.startActivity(intent.setPackage(null))
            } catch (e2: ActivityNotFoundException) {
                MyApplication.showToast("Neither Google Play nor browser installed.")
            }
        }
    }

    fun startPlayStoreForDeveloper(context: Context) {
        // The publisher id comes from the developerName string resource, so the link is only as
        // correct as that resource.
        val uri: Uri = Uri.parse(getPublisherLink(context))
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .setPackage("com.android.vending")
        try {
            context.startActivity(intent)
        } catch (e1: ActivityNotFoundException) {
            try {
                context.startActivity(intent.setPackage(null))
            } catch (e2: ActivityNotFoundException) {
                MyApplication.showToast("Neither Google Play nor browser installed.")
            }
        }
    }
}
