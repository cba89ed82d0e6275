/*
 * Checks folder navigation: back and the app logo's up, then the title's path links and the
 * ancestor popup that a tap on the title opens. walk opens Download and then each named row in a
 * given stack, waiting for each row to show. top returns the newest fragment's action bar, and
 * find locates the popup's ListView. Each test builds its own folder tree under Download and
 * deletes it afterwards.
 */
package com.uncopt.android.filebrowser.jobs.browse

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.LinkSpan
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Navigate (back, up, the title's links and ancestor popup). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigateTest {
    private val dir = File("/sdcard/Download/NavigateTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** Opens Download, then each of [names] in turn, in the stack [stackId]. */
    private fun walk(activity: Activity, vararg names: String, stackId: Int = ViewIds.fragment_main) {
        // stackId lets a walk run in a stack other than the main one. Each row is awaited before
        // it is tapped, because the list is rebuilt after every tap.
        assertTrue(shows(activity, "Download", stackId))
        Ui.tap(activity, "Download", stackId)
        for (name in names) {
            assertTrue(name, shows(activity, name, stackId))
            Ui.tap(activity, name, stackId)
        }
    }

    private fun top(activity: Activity): TopActionBar {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        return stack.getChildAt(stack.childCount - 1).findViewById<View>(ViewIds.fragment_action_bar) as TopActionBar
    }

    private fun shows(activity: Activity, row: String, stackId: Int = ViewIds.fragment_main) =
        Ui.until { runCatching { Ui.rows(activity, stackId).contains(row) }.getOrDefault(false) }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test fun backAndUp() {
        File(dir, "a/b").mkdirs()
        File(dir, "a/b/f.txt").writeText("f")
        val activity = Start.launch(false)
        // Opens Download, the test folder, a and b, ending in b, which lists f.txt.
        walk(activity, dir.name, "a", "b")
        assertTrue(shows(activity, "f.txt"))
        activity.onBackPressed()
        assertTrue("back to a", shows(activity, "b"))
        // The logo goes up one level, from a to the test folder, which lists a. A second tap goes
        // up again, to Download, which lists the test folder.
        top(activity).mAppLogo.performClick()
        assertTrue("up to the folder", shows(activity, "a"))
        top(activity).mAppLogo.performClick()
        assertTrue("up to Download", shows(activity, dir.name))
    }

    @Test fun titleLinksAndAncestorPopup() {
        File(dir, "alpha/beta").mkdirs()
        val activity = Start.launch(false)
        walk(activity, dir.name, "alpha", "beta")
        // Waits until the title holds the spanned path that ends in the current folder.
        assertTrue(Ui.until { (top(activity).mTextView.text as? Spanned)?.toString()?.endsWith("/alpha/beta") == true })
        // A press held on the title's "alpha" link opens that folder.
        val title = top(activity).mTextView
        val text = title.text as Spanned
        // The screen draws the title, which makes its text layout.
        title.draw(Canvas(Bitmap.createBitmap(title.width, title.height, Bitmap.Config.ARGB_8888)))
        // Picks the LinkSpan whose covered text is exactly alpha; first throws if no span matches.
        val link = text.getSpans(0, text.length, LinkSpan::class.java).first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "alpha" }
        // The point of the title whose character lies inside the link.
        val x = (0 until title.width).first { text.getSpanStart(link) < title.layout.getOffsetForHorizontal(0, it.toFloat() + title.scrollX) } + title.totalPaddingLeft + 1f
        val t = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, with no ACTION_UP after it, so the press stays down through
        // the second of looper time that follows.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, title.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // alpha lists beta, so beta showing in the listing means alpha opened.
        assertTrue("the link opens alpha", shows(activity, "beta"))
        // A tap on the title lists the ancestors; the one for /sdcard/Download opens it.
        top(activity).mTextView.performClick()
        Ui.idle(300)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val list = find(popup.contentView, ListView::class.java)!!
        // Each entry's texts are joined, so every entry reads as one string.
        val items = (0 until list.adapter.count).map { Start.texts(list.adapter.getView(it, null, list)).joinToString() }
        // The home, then each ancestor from the root down; the last (this folder's parent) is ellipsized at its start.
        assertEquals(listOf("Home", "/", "/sdcard", "/sdcard/Download"), items.take(4))
        // There must be five entries. The fifth is this folder's parent, the test folder, and its
        // start is ellipsized, so only the last eight characters of its name are checked.
        assertTrue(items.toString(), items.size == 5 && items[4].endsWith(dir.name.takeLast(8)))
        // Entry 3 is /sdcard/Download, which lists the test folder once it is opened.
        list.performItemClick(list.adapter.getView(3, null, list), 3, list.adapter.getItemId(3))
        assertTrue("the ancestor opens", shows(activity, dir.name))
    }
}
