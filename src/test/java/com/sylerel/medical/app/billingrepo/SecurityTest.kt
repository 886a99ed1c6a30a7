/*
 * Checks that Security.verifyPurchase refuses purchases whose data or signature is missing,
 * malformed or does not match.
 */
package com.sylerel.medical.app.billingrepo

import android.util.Base64
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    private val purchase = """{"orderId":"GPA.0000","productId":"premium","purchaseState":0}"""

    @Test
    fun missingDataBadBase64AndWrongSignatureAreRefused() {
        assertFalse(Security.verifyPurchase(null, "c2lnbmF0dXJl"))
        assertFalse(Security.verifyPurchase(purchase, ""))
        assertFalse(Security.verifyPurchase(purchase, "not base64 !!"))
        // A well-formed base64 signature of 256 bytes running 0x00 to 0xFF must still fail, since
        // it does not sign the purchase data.
        assertFalse(Security.verifyPurchase(purchase, Base64.encodeToString(ByteArray(256) { it.toByte() }, Base64.NO_WRAP)))
    }
}
