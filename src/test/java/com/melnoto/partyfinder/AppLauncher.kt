package com.melnoto.partyfinder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The start command (README): Robolectric creates BuenPlan from the manifest beside the stand-in
 * backend and MainActivity starts, as the launcher icon would. With -Dstart.login=email:password
 * the device holds that user's session. Prints the activity that shows and the texts on screen,
 * and writes a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class AppLauncher {
    @get:Rule
    val rule = AppRule()

    @Test
    fun start() {
        System.getProperty("start.login")?.split(':', limit = 2)?.let { (email, password) ->
            rule.logIn(email, password)
            rule.nextStarted()
        }
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app may hand over to another activity: start it when it is part of the build.
        rule.nextStarted()?.let { intent ->
            println("Asked for: ${intent.component!!.className}")
            runCatching { activity = rule.start(intent) }
        }
        // Leaves the app a few seconds for the backend's answers.
        rule.waitFor(3000)

        println("Showing: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // A first frame starts the images' fade-in, which runs on the app's clock.
        root.draw(Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
