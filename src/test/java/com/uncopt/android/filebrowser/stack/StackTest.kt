/*
 * Exercises a Stack's history, its saving to and restoring from a Bundle, and up/back navigation,
 * against a layout built by hand in a Robolectric FragmentActivity. setUp builds the views Stack
 * finds by id: a container with the stack's id holding the adapter view and a last child whose tag
 * is the uri on screen, with progress images above and below. Stack.LEFT is a shared object, so
 * setUp also clears its history and busy flag and makes the activity the active one before every
 * test. Each history entry is saved as a uri and a number joined by a tab character, under keys
 * that start with LEFT_.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.RootTestBrowser
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class StackTest
{
    // One stack is used throughout, so every bundle key read here starts with LEFT_.
    private val stack = Stack.LEFT
    private lateinit var activity: FragmentActivity
    private lateinit var shown: View

    @Before
    fun setUp()
    {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        container.id = stack.id
        val adapterView = CommonListAdapterView(activity, null)
        adapterView.id = ViewIds.adapter_view
        container.addView(adapterView)
        // The last child's tag is the uri on screen.
        shown = View(activity)
        container.addView(shown)
        // The stack's progress views sit above and below its container.
        val root = LinearLayout(activity)
        root.addView(ImageView(activity).apply { id = stack.tId })
        root.addView(container)
        root.addView(ImageView(activity).apply { id = stack.bId })
        activity.setContentView(root)
        // The active instance is set before the history is cleared, so each test starts from a
        // known activity and an empty history.
        FileBrowserInstance.mActive = activity
        stack.clearHistory()
        stack.mBusy = false
    }

    @Test
    fun historyKeepsTheLast100EntriesAsUriTabPosition()
    {
        for (i in 0..100)
        {
            stack.pushHistory("test://a/dir$i?sort=1/", i)
        }
        // A search query is kept in the saved uri, unlike the sort query above.
        stack.pushHistory("test://a/dir?search=x/", 7)
        val bundle = Bundle()
        stack.saveState(bundle)
        assertEquals(100, bundle.getInt("LEFT_HISTORY_COUNT"))
        // dir0 was dropped for dir100, then dir1 for the search entry.
        assertEquals("test://a/dir2/\t2", bundle.getString("LEFT_HISTORY_1"))
        assertEquals("test://a/dir100/\t100", bundle.getString("LEFT_HISTORY_99"))
        assertEquals("test://a/dir?search=x/\t7", bundle.getString("LEFT_HISTORY_100"))
        // The newest entry records the display and sort modes that the stack has at the time of
        // the push.
        assertEquals(stack.displayAs, bundle.getByte("LEFT_DISPLAY_AS_100"))
        assertEquals(stack.sortBy, bundle.getByte("LEFT_SORT_BY_100"))
    }

    @Test
    fun aRunOfEqualEntriesCollapsesToOne()
    {
        for (i in 0..2)
        {
            // Three equal pushes and then a different one leave two entries after
            // removeDuplicatesInHistory, with the b entry second.
            stack.pushHistory("test://a/", i)
        }
        stack.pushHistory("test://b/", 0)
        stack.removeDuplicatesInHistory()
        val bundle = Bundle()
        stack.saveState(bundle)
        assertEquals(2, bundle.getInt("LEFT_HISTORY_COUNT"))
        assertEquals("test://b/\t0", bundle.getString("LEFT_HISTORY_2"))
    }

    @Test
    fun historyRoundTripsThroughABundle()
    {
        // A bundle written by hand in the form saveState uses, with entry 2 given no mode keys.
        val saved = Bundle()
        saved.putString("LEFT_URI", "test://a/b/")
        saved.putInt("LEFT_HISTORY_COUNT", 2)
        saved.putString("LEFT_HISTORY_1", "test://a/\t3")
        saved.putByte("LEFT_DISPLAY_AS_1", Plugin.DISPLAY_AS_GRID)
        saved.putByte("LEFT_SORT_BY_1", 2)
        saved.putString("LEFT_HISTORY_2", "test://a/c/\t0")
        stack.restoreState(saved)
        val again = Bundle()
        stack.saveState(again)
        assertEquals("test://a/b/", stack.uri)
        assertEquals(2, again.getInt("LEFT_HISTORY_COUNT"))
        assertEquals("test://a/\t3", again.getString("LEFT_HISTORY_1"))
        assertEquals(Plugin.DISPLAY_AS_GRID, again.getByte("LEFT_DISPLAY_AS_1"))
        assertEquals(2.toByte(), again.getByte("LEFT_SORT_BY_1"))
        // Modes missing from the bundle come back as list and alphabetical.
        assertEquals("test://a/c/\t0", again.getString("LEFT_HISTORY_2"))
        assertEquals(Plugin.DISPLAY_AS_LIST, again.getByte("LEFT_DISPLAY_AS_2"))
        assertEquals(Plugin.SORT_ALPHA, again.getByte("LEFT_SORT_BY_2"))
    }

    @Test
    fun upRecordsTheChildAndBackReturnsToIt()
    {
        val child = "test://a/b/"
        val list = PluginRegistry.listUri
        val childFragment = Fragment()
        val listFragment = Fragment()
        // Both fragments are registered under their stack keys, so up can detach the child's
        // fragment and back can find it again.
        activity.supportFragmentManager.beginTransaction()
                .add(childFragment, StackManager.stackKey(stack, child))
                .add(listFragment, StackManager.stackKey(stack, list))
                .commitNow()
        shown.tag = child

        // No plugin owns the scheme, so up goes to the plugin list.
        stack.up()
        // Navigation is posted to the main looper, so it must be idled before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(list, stack.uri)
        // Up records the uri it left, with number 0, so back has an entry to return to.
        assertEquals("$child\t0", stack.peekHistory()!!.uri)
        assertTrue(childFragment.isDetached)
        // The busy flag is clear again once the posted work has run.
        assertFalse(stack.mBusy)

        shown.tag = list
        // Back pops the recorded child entry, which empties the history and reattaches the child's
        // fragment.
        stack.back()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(child, stack.uri)
        assertFalse(stack.hasHistory())
        assertFalse(childFragment.isDetached)
        // The list is in no history entry, so its fragment is dropped.
        assertNull(activity.supportFragmentManager.findFragmentByTag(StackManager.stackKey(stack, list)))
        assertFalse(stack.mBusy)
    }

    @Test
    fun stackKeyDropsAQueryButKeepsASearchAndTheActiveStackIsSaved()
    {
        assertEquals("MAIN(file:///a/)", StackManager.stackKey(Stack.MAIN, "file:///a/?softlink=x"))
        assertEquals("LEFT(file:///a/?search=b)", StackManager.stackKey(Stack.LEFT, "file:///a/?search=b"))
        // stackFromTag reads the stack back out of such a key.
        assertEquals(Stack.LEFT, StackManager.stackFromTag(StackManager.stackKey(Stack.LEFT, "file:///a/")))
        StackManager.activeStack = Stack.LEFT
        val bundle = Bundle()
        // Saving with LEFT active and restoring after a switch to MAIN must bring LEFT back.
        StackManager.saveState(bundle)
        StackManager.activeStack = Stack.MAIN
        StackManager.restoreState(bundle)
        assertEquals(Stack.LEFT, StackManager.activeStack)
    }
}
