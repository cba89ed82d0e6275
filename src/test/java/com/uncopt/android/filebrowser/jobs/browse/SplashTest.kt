/*
 * Launches the program, adds a SplashFragment to the settings container, and checks that its logo
 * drawable has a size and paints visible pixels.
 */
package com.uncopt.android.filebrowser.jobs.browse

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.SplashFragment
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.ViewIds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The splash logo. A class of its own: a second start in one JVM can stay blank (the task pools are process-wide). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest {
    @Test fun splashShowsTheLogo() {
        val activity = Start.launch(false)
        // commitNow runs the transaction at once, so the logo can be looked up right after it.
        activity.supportFragmentManager.beginTransaction().add(ViewIds.settings_view, SplashFragment(), "splash").commitNow()
        val logo = activity.findViewById<ImageView>(R.id.uncopt)!!
        val drawable = logo.drawable!!
        assertTrue(drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // The drawable draws into its bounds, so the bounds are set to the whole bitmap first.
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        // Samples every fourth pixel in each direction and counts the pixels with any alpha. A
        // blank drawable would give zero.
        val painted = (0 until bitmap.width step 4).sumOf { x -> (0 until bitmap.height step 4).count { y -> Color.alpha(bitmap.getPixel(x, y)) > 0 } }
        assertTrue("the logo paints pixels: $painted", painted > 10)
    }
}
