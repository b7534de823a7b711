/*
 * Base for model tests under Robolectric. It starts and resets LyghServer before each test. await
 * turns an Observable into its first value by subscribing a TestObserver and idling the main
 * looper until a value or an error arrives.
 */
package org.brivivel.luoyanggonghui.net

import android.os.Looper
import io.reactivex.Observable
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LyghServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs Model calls against the server stand-in (started before RetrofitManager is first used).
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {

    @Before
    fun startServer() {
        LyghServer.start()
        LyghServer.reset()
    }

    /** The first item, delivered on the main thread as in the app. */
    fun <T> Observable<T>.await(): T {
        val t = test()
        val pause = CountDownLatch(1)
        for (i in 1..2000) {
            if (t.valueCount() > 0 || t.errorCount() > 0) break
            shadowOf(Looper.getMainLooper()).idle()
            pause.await(5, TimeUnit.MILLISECONDS)
        }
        // An error fails the test here. If nothing arrived within about 10 s, first() throws on
        // the empty value list.
        t.assertNoErrors()
        return t.values().first()
    }
}
