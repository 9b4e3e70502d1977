/*
 * Walks the app's screens: each pass lets the current activity settle, draws its decor view into
 * an ARGB bitmap saved as a numbered PNG, then polls up to 15 seconds for the activity it starts
 * and builds that one from the recorded intent. Native graphics mode is what gives decorView.draw
 * real pixels.
 */
package com.pelvedex.devops

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The app's start on its host: launches SplashActivity against the API stand-in, follows each
 * activity that gets started until none is, and writes a PNG of each screen to target/screens/.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StandIn.start()
        ShadowChoreographer.setPaused(true)
        val dir = File("target/screens").apply { mkdirs() }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var step = 0
        while (true) {
            settle(800)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // Step 0 on the splash gives "00-SplashActivity.png"; step is incremented as the name
            // is built.
            val png = File(dir, "%02d-%s.png".format(step++, activity.javaClass.simpleName))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: ${png.path}")
            var next: Intent? = shadowOf(activity).nextStartedActivity
            val deadline = System.currentTimeMillis() + 15_000
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(5)
                next = shadowOf(activity).nextStartedActivity
            }
            // step already counts the screen just saved, so the walk stops after the 11th screen,
            // or sooner when nothing starts.
            if (next == null || step > 10) return
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // Building from the started intent passes its extras to the next activity.
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
    }
}
