package com.elvinex.pksdk.http

import android.os.Looper
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LyghServer
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The PK SDK's HTTP client against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    @Test
    fun aRefusedRequestIsRetriedAndItsStatusReported() {
        val outcome = mutableListOf<String>()
        HttpClient.getInstance().post(LyghServer.start() + "no/such/path", mapOf("a" to "1"), object : HttpCallback() {
            override fun onStart(request: Request) {}
            override fun onSuccess(body: String) { outcome.add("success") }
            override fun onFailure(request: Request, e: IOException) { outcome.add("failure $e") }
            override fun onResponse(response: Response, code: Int) { outcome.add("status $code") }
        })
        val pause = CountDownLatch(1)
        for (i in 1..1000) {
            if (outcome.isNotEmpty()) break
            pause.await(5, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("status 404"), outcome)
    }
}
