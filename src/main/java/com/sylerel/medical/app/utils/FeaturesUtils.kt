/*
 * Names the full-text-search feature module and gives one shared SplitInstallManager for
 * installing it; every value is read through MyApplication's application context.
 */
package com.sylerel.medical.app.utils

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication

object FeaturesUtils {
    fun getFtsFeatureName() = MyApplication.getAppContext().getString(R.string.ftsFeatureName)
    /**
     * The fixed package prefix followed by the same ftsFeatureName resource that getFtsFeatureName
     * returns.
     */
    fun getFtsModulePackage() = "com.example.dictionaries.dictionary19.${MyApplication.getAppContext().resources.getString(R.string.ftsFeatureName)}"
    const val ftsResourceName = "fts"

    /**
     * lazy creates the manager on first access and then returns that same instance.
     */
    val manager: SplitInstallManager by lazy { SplitInstallManagerFactory.create(MyApplication.getAppContext()) }

}
