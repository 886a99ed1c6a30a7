/*
 * Checks that FeaturesUtils returns the expected FTS feature name and module package, and that its
 * manager reports no installed modules in the test environment.
 */
package com.sylerel.medical.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeaturesUtilsTest {

    @Test
    fun ftsModuleComesFromResourcesWithASplitInstallManager() {
        assertEquals("fts", FeaturesUtils.getFtsFeatureName())
        assertEquals("com.example.dictionaries.dictionary19.fts", FeaturesUtils.getFtsModulePackage())
        assertTrue(FeaturesUtils.manager.installedModules.isEmpty())
    }
}
