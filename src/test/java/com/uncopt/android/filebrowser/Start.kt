/*
 * Starts the program the way a launcher would and reports what shows on screen. launch prepares
 * storage folders and optional tablet qualifiers, builds BootstrapActivity from the launcher
 * intent and pumps the main looper until the list has rows. texts walks the view tree for visible
 * text. The start test prints those texts and draws the decor view into a PNG, and other tests
 * reuse launch and texts.
 */
package com.uncopt.android.filebrowser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.uncopt.android.widget.FastTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the program under Robolectric as a launcher does, lets its
 * start tasks run until the listing shows, prints the texts on the screen and saves a PNG of it
 * under target/. With -Dtablet=true it starts in a tablet configuration; -Dlog=true prints the log.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test fun start() {
        val tablet = System.getProperty("tablet") == "true"
        val activity = launch(tablet)
        texts(activity.window.decorView).forEach { println(it) }
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so this relies on launch leaving the
        // window laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-" + (if (tablet) "tablet" else "phone") + ".png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to " + file.path)
    }

    companion object {
        /** Starts BootstrapActivity through the launcher intent and waits for the list rows. */
        fun launch(tablet: Boolean): BootstrapActivity {
            if (System.getProperty("log") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
            // The device's edge: its shared storage, where MountPointManager looks for it.
            for (dir in arrayOf("Download", "DCIM/Camera", "Pictures/Screenshots")) File("/sdcard", dir).mkdirs()
            // The qualifiers are set before the activity is built, so the activity is created in
            // the large landscape configuration.
            if (tablet) RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land")
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            val activity = Robolectric.buildActivity(BootstrapActivity::class.java, intent).setup().get()
            // The rows arrive through work posted to the main looper, so the loop idles the looper
            // and sleeps in 50 ms steps until the list has a child or 30 s pass. A timeout is not
            // treated as an error here.
            val deadline = System.currentTimeMillis() + 30000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                val list = activity.findViewById<ViewGroup>(ViewIds.adapter_view)
                if (list != null && list.childCount > 0) break
                Thread.sleep(50)
            }
            // A last idle drains whatever was posted after the loop's final check.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        /** The texts shown on screen, in drawing order. */
        fun texts(view: View): List<String> {
            // A view that is not visible hides its whole subtree.
            if (view.visibility != View.VISIBLE) return emptyList()
            // A TextView's text is taken directly, FastTextView's text is read from its declared
            // field text by reflection, and any other view gives no text of its own.
            val text: CharSequence? = when (view) {
                is TextView -> view.text
                is FastTextView -> FastTextView::class.java.getDeclaredField("text").apply { isAccessible = true }.get(view) as CharSequence?
                else -> null
            }
            val own = if (text.isNullOrEmpty()) emptyList() else listOf(text.toString())
            // A group's own text comes before the texts of its children, which follow in child
            // index order; empty texts are dropped.
            return if (view is ViewGroup) own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else own
        }
    }
}
