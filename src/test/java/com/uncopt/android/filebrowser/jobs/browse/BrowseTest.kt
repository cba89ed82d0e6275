/*
 * Robolectric tests that write real files into a fresh folder under /sdcard/Download, launch the
 * program, open that folder through the UI and check the rows it shows. Every test reads the
 * shared dir field and creates the folder itself, and clean deletes it afterwards. open walks to
 * the folder, and shows polls until a row appears. bar and find locate views inside the newest
 * fragment, and sortBy drives the sort popup. The thumbnail test draws images with ImageIO and
 * builds an Exif block by hand, so the app gets a photo whose embedded thumbnail differs from its
 * pixels.
 */
package com.uncopt.android.filebrowser.jobs.browse

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.DisplayAsActionView
import com.uncopt.android.filebrowser.ui.SortByActionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.concurrent.thread

/** Browse a folder (its rows, list and grid, sorting, hidden files, thumbnails). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseTest {
    /**
     * The nanoTime suffix gives every test instance its own folder, so files from another test
     * never share a listing.
     */
    private val dir = File("/sdcard/Download/BrowseTest-" + System.nanoTime())

    /**
     * Recursive deletion removes the folder with everything the test wrote in it.
     */
    @After fun clean() { dir.deleteRecursively() }

    /** Starts the program and opens [dir] from the Download bookmark. */
    private fun open(): Activity {
        val activity = Start.launch(false)
        // Each tap first waits for its row, because the next folder's list arrives only after the
        // previous tap.
        for (name in listOf("Download", dir.name)) {
            assertTrue(name, shows(activity, name))
            Ui.tap(activity, name)
        }
        // Every test creates at least one file, so the FILES header marks the new folder's listing
        // as ready to read.
        assertTrue(shows(activity, "FILES"))
        return activity
    }

    /** Waits until the list shows [row]; the list is briefly missing while a fragment is replaced. */
    private fun shows(activity: Activity, row: String) = Ui.until { runCatching { Ui.rows(activity).contains(row) }.getOrDefault(false) }

    /** The bottom bar of the newest fragment of the main stack. */
    private fun bar(activity: Activity): BottomActionBar {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        return stack.getChildAt(stack.childCount - 1).findViewById(ViewIds.fragment_bottom_action_bar)!!
    }

    /**
     * Searches depth-first in pre-order, testing root before its children, so the first matching
     * view wins and null means the whole subtree has none.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Taps the sort button, then the entry [index] of its popup (0 name, 1 size, 2 time). */
    private fun sortBy(activity: Activity, index: Int) {
        find(bar(activity), SortByActionView::class.java)!!.performClick()
        // The pause lets the popup opened by the click exist before Robolectric's latest popup
        // window is read.
        Ui.idle(300)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val list = find(popup.contentView, ListView::class.java)!!
        // getView builds a fresh item view, and performItemClick hands it with position and id to
        // the list's click listener, as a tap on that entry would.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        Ui.idle()
    }

    /**
     * Keeping only names ending in .txt drops the headers, the sub folder and the size strings.
     */
    private fun txtRows(activity: Activity) = Ui.rows(activity).filter { it.endsWith(".txt") }

    @Test fun rowsSortByNameSizeAndTimeAndReversed() {
        dir.mkdirs()
        File(dir, "sub").mkdirs()
        // Writing b, a, c in that order keeps name order from following creation order; 365-day
        // years without leap days still order 2001 < 2003 < 2005.
        for ((name, size, year) in listOf(Triple("b.txt", 11, 2005), Triple("a.txt", 1, 2001), Triple("c.txt", 5, 2003))) {
            File(dir, name).writeText("x".repeat(size))
            File(dir, name).setLastModified((year - 1970) * 365L * 86400000L)
        }
        val activity = open()
        val rows = Ui.rows(activity)
        assertEquals(listOf("DIRECTORIES", "sub", "FILES", "a.txt"), rows.take(4))
        // Sizes appear in name order a, b, c with three significant digits; the no-break space
        // between number and unit is replaced before comparing.
        assertEquals(listOf("1.00 B", "11.0 B", "5.00 B"), rows.filter { it.endsWith("B") }.map { it.replace('\u00a0', ' ') })
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), txtRows(activity))
        // Size sorts ascending by 1, 5 and 11 bytes, giving a, c, b; choosing it again reverses to
        // b, c, a.
        sortBy(activity, 1)
        assertEquals(listOf("a.txt", "c.txt", "b.txt"), txtRows(activity))
        sortBy(activity, 1)
        assertEquals(listOf("b.txt", "c.txt", "a.txt"), txtRows(activity))
        // A new key starts ascending (years 2001, 2003, 2005) even though the previous order was
        // descending.
        sortBy(activity, 2)
        assertEquals(listOf("a.txt", "c.txt", "b.txt"), txtRows(activity))
        sortBy(activity, 2)
        assertEquals(listOf("b.txt", "c.txt", "a.txt"), txtRows(activity))
        sortBy(activity, 0)
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), txtRows(activity))
        sortBy(activity, 0)
        assertEquals(listOf("c.txt", "b.txt", "a.txt"), txtRows(activity))
    }

    @Test fun displayToggleSwitchesBetweenListAndGrid() {
        dir.mkdirs()
        File(dir, "a.txt").writeText("a")
        File(dir, "b.txt").writeText("b")
        val activity = open()
        fun top(name: String) = Ui.row(Ui.list(activity), name).top
        // List rows stack, so their tops differ; grid cells sit side by side and share a top.
        assertNotEquals(top("a.txt"), top("b.txt"))
        find(bar(activity), DisplayAsActionView::class.java)!!.performClick()
        assertTrue("cells side by side", Ui.until { runCatching { top("a.txt") == top("b.txt") }.getOrDefault(false) })
        find(bar(activity), DisplayAsActionView::class.java)!!.performClick()
        assertTrue("rows again", Ui.until { runCatching { top("a.txt") != top("b.txt") }.getOrDefault(false) })
    }

    @Test fun mouseWheelScrollsARowANotch() {
        dir.mkdirs()
        // Forty files make the list taller than the screen, so it can scroll.
        for (i in 10..49) File(dir, "f$i.txt").writeText("f")
        val activity = open()
        val list = Ui.list(activity)
        val before = Ui.row(list, "f12.txt").top
        val t = SystemClock.uptimeMillis()
        val props = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE }
        val coords = MotionEvent.PointerCoords().apply { x = 10f; y = 10f; setAxisValue(MotionEvent.AXIS_VSCROLL, -1f) }
        // The list steps its scroll by posts until the clock passes the scroll's end, and this clock moves only when told.
        val clock = thread { repeat(50) { Thread.sleep(10); ShadowSystemClock.advanceBy(Duration.ofMillis(10)) } }
        // One notch of the wheel, turned towards the user.
        list.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_SCROLL, 1, arrayOf(props), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0))
        // One row is 48 dp in pixels, e.g. 72 at density 1.5.
        val row = Math.round(48 * activity.resources.displayMetrics.density)
        // f12 must move up by exactly one row; a scroll of several rows or none keeps the check
        // false.
        assertTrue("up by a row", Ui.until { runCatching { Ui.row(list, "f12.txt").top == before - row }.getOrDefault(false) })
        // Joining waits until the thread has advanced the clock its full 500 ms.
        clock.join()
    }

    @Test fun hiddenFilesFollowTheSetting() {
        dir.mkdirs()
        File(dir, ".secret").writeText("h")
        File(dir, "shown.txt").writeText("s")
        val activity = open()
        assertFalse(Ui.rows(activity).contains(".secret"))
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val key = activity.getString(ResourceIds.show_hidden_files_key)
        // commit writes at once, and the open list must react without being reopened, which shows
        // polls for.
        prefs.edit().putBoolean(key, true).commit()
        assertTrue(shows(activity, ".secret"))
        prefs.edit().putBoolean(key, false).commit()
        assertTrue(Ui.until { runCatching { !Ui.rows(activity).contains(".secret") }.getOrDefault(false) })
    }

    @Test fun gridShowsImageThumbnails() {
        dir.mkdirs()
        // A red 400x300 photo whose EXIF block holds a blue 160x120 thumbnail, and a green 64x32 PNG.
        File(dir, "photo.jpg").writeBytes(withExifThumbnail(jpeg(400, 300, 0xff0000), jpeg(160, 120, 0x0000ff)))
        ImageIO.write(image(64, 32, 0x00ff00), "png", File(dir, "pic.png"))
        // An image that cannot be read keeps the image icon, which the cells share from the icon cache.
        File(dir, "bad.gif").writeText("not a picture")
        val activity = open()
        find(bar(activity), DisplayAsActionView::class.java)!!.performClick()
        // Yields null while the cell's drawable is not a BitmapDrawable, so the poll keeps
        // waiting.
        fun icon(name: String) = (Ui.row(Ui.list(activity), name).findViewById<ImageView>(ViewIds.item_icon)!!.drawable as? BitmapDrawable)?.bitmap
        // Scaling the short side to 128 gives 160x120 → 128 × 160 / 120 = 170.67, kept as 170, and
        // 64x32 → 256x128.
        assertTrue("thumbnails shown", Ui.until(20000) { runCatching { icon("photo.jpg")?.width == 170 && icon("pic.png")?.width == 256 }.getOrDefault(false) })
        val photo = icon("photo.jpg")!!
        // The thumbnail keeps its 4:3 shape with 128 pixels on its short side.
        assertEquals(128, photo.height)
        // (85, 64) is the centre of the 170x128 bitmap; JPEG is lossy, so colour ranges are
        // checked instead of an exact value.
        val pixel = photo.getPixel(85, 64)
        assertTrue("blue EXIF thumbnail, not the red photo", Color.blue(pixel) > 200 && Color.red(pixel) < 50)
        val pic = icon("pic.png")!!
        assertEquals(128, pic.height)
        // PNG is lossless, so the centre pixel of the 256x128 bitmap is exactly opaque green.
        assertEquals(Color.GREEN, pic.getPixel(128, 64))
        assertFalse("the shared icon is not recycled", icon("bad.gif")!!.isRecycled)
    }

    private fun image(w: Int, h: Int, rgb: Int) = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply {
        for (x in 0 until w) for (y in 0 until h) setRGB(x, y, rgb)
    }

    private fun jpeg(w: Int, h: Int, rgb: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(image(w, h, rgb), "jpg", it) }.toByteArray()

    /** Puts an APP1 Exif segment whose IFD1 holds [thumb] right after the SOI marker of [main]. */
    private fun withExifThumbnail(main: ByteArray, thumb: ByteArray): ByteArray {
        // The header takes 8 bytes, IFD0 takes 2 + 12 + 4 and ends at 26, and IFD1 takes 2 + 3 ×
        // 12 + 4 and ends at 68, where the thumbnail starts; every offset counts from the MM.
        val tiff = ByteBuffer.allocate(68 + thumb.size)
        // ByteBuffer writes big-endian, matching MM; the trailing 8 points to IFD0 right after
        // this header.
        tiff.put("MM".toByteArray()).putShort(42).putInt(8)
        // IFD0: orientation 1, then the offset of IFD1
        tiff.putShort(1).putShort(0x0112).putShort(3).putInt(1).putShort(1).putShort(0).putInt(26)
        // IFD1: JPEG compression, the thumbnail's offset and length
        tiff.putShort(3)
        tiff.putShort(0x0103).putShort(3).putInt(1).putShort(6).putShort(0)
        // Offset 68 is the first byte after IFD1, where put(thumb) places the thumbnail.
        tiff.putShort(0x0201).putShort(4).putInt(1).putInt(68)
        tiff.putShort(0x0202).putShort(4).putInt(1).putInt(thumb.size)
        // A zero next-IFD offset ends the chain after IFD1.
        tiff.putInt(0)
        tiff.put(thumb)
        val app1 = ByteArrayOutputStream()
        // The length counts its own two bytes, the six-byte Exif identifier and the TIFF block,
        // but not the FF E1 marker; a two-byte field caps the total at 65535.
        val length = 2 + 6 + tiff.capacity()
        app1.write(byteArrayOf(0xff.toByte(), 0xe1.toByte(), (length shr 8).toByte(), length.toByte()))
        app1.write("Exif\u0000\u0000".toByteArray())
        app1.write(tiff.array())
        // The first two bytes of main are the JPEG start-of-image marker, so the APP1 segment goes
        // in before the encoder's own segments.
        return main.copyOfRange(0, 2) + app1.toByteArray() + main.copyOfRange(2, main.size)
    }
}
