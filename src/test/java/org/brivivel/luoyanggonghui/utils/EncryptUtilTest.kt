/*
 * Checks that Encrypt alters a phone number and Decrypt restores it, and that getSign returns the
 * input's SHA-1.
 */
package org.brivivel.luoyanggonghui.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptUtilTest {

    @Test
    fun encryptedPhoneDecryptsBack() {
        val encrypted = EncryptUtil.Encrypt("13800138000")
        assertNotEquals("13800138000", encrypted)
        assertEquals("13800138000", EncryptUtil.Decrypt(encrypted))
    }

    @Test
    fun signIsTheSha1OfTheInput() {
        // Expects 40 lowercase hex characters, so an uppercase or differently encoded digest would
        // fail.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtil.getSign("abc"))
    }
}
