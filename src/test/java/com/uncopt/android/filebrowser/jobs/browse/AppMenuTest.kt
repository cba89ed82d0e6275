/*
 * Launches the program, opens the top action bar's overflow menu, and checks that About shows a
 * toast and Exit finishes the activity. top picks the newest fragment's action bar and find walks
 * a view tree for a view of a given type. overflow combines them: it opens the popup and clicks
 * the entry whose joined texts equal the requested label.
 */
package com.uncopt.android.filebrowser.jobs.browse

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.BootstrapActivity
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The About toast and Exit from the action bar's overflow menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppMenuTest {
    /**
     * The main stack's last child is its newest fragment, so the bar returned is the one on
     * screen.
     */
    private fun top(activity: BootstrapActivity): TopActionBar {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        return stack.getChildAt(stack.childCount - 1).findViewById<View>(ViewIds.fragment_action_bar) as TopActionBar
    }

    /**
     * Searches depth first, checking the root before its children, and returns the first view of
     * the type, or null.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Opens the top bar's overflow menu and taps its entry [text]. */
    private fun overflow(activity: BootstrapActivity, text: String) {
        val bar = top(activity)
        // Takes the last visible child of the bar as the overflow button, skipping children that
        // are hidden.
        val more = (0 until bar.childCount).map { bar.getChildAt(it) }.last { it.visibility == View.VISIBLE }
        more.performClick()
        Ui.idle(300)
        val list = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, ListView::class.java)!!
        // Each entry's texts are joined into one string, so an entry is matched by its whole
        // label. indexOf gives -1 when the label is absent, and the assertion then reports the
        // full list.
        val items = (0 until list.adapter.count).map { Start.texts(list.adapter.getView(it, null, list)).joinToString() }
        val index = items.indexOf(text)
        assertTrue("$text in $items", index >= 0)
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        Ui.idle()
    }

    @Test fun aboutToastThenExit() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(BootstrapActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller.get()
        // Waits until the main list has rows, so that the bar and its menu exist before they are
        // tapped.
        Ui.until { (activity.findViewById<ViewGroup>(ViewIds.adapter_view)?.childCount ?: 0) > 0 }
        overflow(activity, "About")
        assertEquals("File Browser 1.0", ShadowToast.getTextOfLatestToast())
        overflow(activity, "Exit")
        assertTrue(activity.isFinishing)
        // The system then ends the activity, which clears its stacks.
        controller.pause().stop().destroy()
        assertTrue(activity.isDestroyed)
    }
}
