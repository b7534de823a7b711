/*
 * Launches the app for a screenshot rather than to check it. main rebuilds a class loader over the
 * test class path plus the unpacked AAR classes, runs Launch through JUnit inside it and exits 0
 * or 1 by its failures. run starts the server and launches the app's launcher activity under
 * Robolectric with native graphics. It then waits for the screen to settle, writes the window as a
 * PNG and prints the visible texts of the screen and of any shown dialog.
 */
package org.brivivel.luoyanggonghui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.brivivel.luoyanggonghui.base.App
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LyghServer
import java.io.File
import java.net.URLClassLoader
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The run command (README): starts the server stand-in, launches the app through its launcher
 * intent under Robolectric, lets the first screen settle, saves a PNG of it and prints the texts
 * on screen. Not a test: Surefire's name patterns leave this class out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun run() {
        // The graphics natives look up their Java classes once; done here on the main thread, as
        // the first lookup made on a Glide thread now and then failed and aborted the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        println("server: " + LyghServer.start())
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the settle loop runs.
        val act = Robolectric.buildActivity(cls, intent).setup().get()
        // Settle: the requests come back for 3 s (a latch's timeout: Robolectric's clock stands
        // still here), then the screen's timers run for a second.
        val pause = CountDownLatch(1)
        // 150 rounds of an idle plus a 20 ms wait give about 3 s of real time for responses from
        // background threads to post back to the main looper.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            pause.await(20, TimeUnit.MILLISECONDS)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = act.window.decorView
        // xhdpi is 2 pixels per dp, so the configured 360dp by 640dp screen is 720 by 1280 pixels.
        // A window never laid out has size 0, and createBitmap throws.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("build.dir", "target"), "launch.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $png")
        println("texts of ${cls.simpleName}:")
        texts(root, true).forEach { println("  $it") }
        // Dialogs draw in windows of their own, outside the activity's decor view, so their texts
        // are gathered separately and without clipping.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d ->
            println("dialog:")
            texts(d.window!!.decorView, false).forEach { println("  $it") }
        }
    }

    /** The texts shown; [clip] leaves out those outside the window (the pager's other page). */
    private fun texts(v: View, clip: Boolean): List<String> = when {
        // isShown is false when this view or any ancestor is not visible, so a hidden container
        // drops its whole subtree. The walk is depth-first, giving texts in child order.
        !v.isShown -> listOf()
        // With clip, a TextView counts only if getGlobalVisibleRect finds some part of it inside
        // the window. Blank texts are always dropped.
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && (!clip || v.getGlobalVisibleRect(Rect())) }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), clip) }
        else -> listOf()
    }

    companion object {
        /**
         * `mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=...Launch`: runs
         * [run] with the test class path plus the AAR classes the build unpacks under build.dir.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val dir = File(System.getProperty("build.dir", "target"))
            val maven = Thread.currentThread().contextClassLoader as URLClassLoader
            val urls = maven.urLs + listOf("aar/classes", "aar/test-classes").map { File(dir, it).toURI().toURL() }
            // Parenting on the platform loader rather than the current one makes every app, test
            // and library class, JUnit included, load afresh from these URLs. The AAR classes and
            // the test classes therefore see one another.
            val loader = URLClassLoader(urls, ClassLoader.getPlatformClassLoader())
            Thread.currentThread().contextClassLoader = loader
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            // JUnit is loaded through the new loader and called by reflection. The current
            // loader's JUnitCore would resolve Launch and its runner from the old class path.
            val junit = loader.loadClass(JUnitCore::class.java.name)
            val classes = arrayOf<Class<*>>(loader.loadClass(Launch::class.java.name))
            // runClasses takes a Class vararg, so the array is passed as its single argument.
            val result = junit.getMethod("runClasses", classes.javaClass).invoke(null, classes)
            val failures = result.javaClass.getMethod("getFailures").invoke(result) as List<*>
            failures.forEach { println(it.toString() + "\n" + it!!.javaClass.getMethod("getTrace").invoke(it)) }
            System.exit(if (failures.isEmpty()) 0 else 1)
        }
    }
}
