/*
 * Checks code login and one-key login against LyghServer, reading the issued code back through
 * LyghServer.issuedCode.
 */
package org.brivivel.luoyanggonghui.net

import org.brivivel.luoyanggonghui.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import server.LyghServer

class LoginModelTest : ServerTest() {

    @Test
    fun loginNeedsTheIssuedCode() {
        val phone = "13900000077"
        assertEquals(Constant.OK, LoginModel.requestCode(phone).await().code)
        val code = LyghServer.issuedCode(phone)!!
        // Any code other than the issued one must be refused. An issued 123456 is tried as 000000,
        // and an issued 000000 as 111111.
        val wrong = if (code == "000000") "111111" else "000000"
        assertNotEquals(Constant.OK, LoginModel.requestLogin(phone, wrong).await().code)
        val ok = LoginModel.requestLogin(phone, code).await()
        assertEquals(Constant.OK, ok.code)
        assertEquals(phone, ok.data.phone)
        // Logging in again with the same code is refused, so each issued code works only once.
        assertNotEquals(Constant.OK, LoginModel.requestLogin(phone, code).await().code)
    }

    @Test
    fun oneKeyLoginReturnsTheTokensUser() {
        assertEquals("13800000001", LoginModel.requestOneKeyLogin("onekey-0001").await().data.phone)
        assertNotEquals(Constant.OK, LoginModel.requestOneKeyLogin("unknown").await().code)
    }
}
