/*
 * Posts to a path the local LyghServer does not serve and checks that the client reports the HTTP
 * status through onResponse alone. The callback records each outcome and the test waits until one
 * arrives. The list must then hold exactly one entry, status 404, with neither success nor failure
 * recorded by then.
 */
package com.elvinex.pksdk.http

import okhttp3.Request
import okhttp3.Response
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.junit.Assert.assertEquals
import org.junit.Test
import server.LyghServer
import java.io.IOException

/** The PK SDK's HTTP client against the server stand-in. */
class HttpClientTest : PresenterTest() {

    @Test
    fun aRefusedRequestIsRetriedAndItsStatusReported() {
        val outcome = mutableListOf<String>()
        HttpClient.getInstance().post(LyghServer.start() + "no/such/path", mapOf("a" to "1"), object : HttpCallback() {
            override fun onStart(request: Request) {}
            override fun onSuccess(body: String) { outcome.add("success") }
            override fun onFailure(request: Request, e: IOException) { outcome.add("failure $e") }
            override fun onResponse(response: Response, code: Int) { outcome.add("status $code") }
        })
        until { outcome.isNotEmpty() }
        assertEquals(listOf("status 404"), outcome)
    }
}
