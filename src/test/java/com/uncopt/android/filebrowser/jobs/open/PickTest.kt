/*
 * Checks the picker that another app starts with ACTION_GET_CONTENT for text/plain. Each part of
 * the test starts a fresh PickActivity, browses to the test folder within the pick fragment, and
 * checks the result the activity sets before it finishes. A long tap on a file picks it and
 * returns a file URI, or a provider content URI once the local-only filter is turned off from the
 * overflow menu. Cancel, once confirmed, returns RESULT_CANCELED with no intent. The find helper
 * walks the view tree and returns the first view that satisfies a predicate.
 */
package com.uncopt.android.filebrowser.jobs.open

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.PickBottomActionBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickTest {
    private val dir = File("/sdcard/Download/PickTest-" + System.nanoTime())
    /**
     * The pick fragment's id, passed to the Ui helpers so that they read and tap that fragment's
     * list.
     */
    private val pick = ViewIds.fragment_pick

    @After fun clean() { dir.deleteRecursively() }

    /**
     * Same pre-order depth-first search as DeleteJobTest.find, but it matches a predicate instead
     * of a class, so labels such as content descriptions can be used.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Another app asks for a text file: the picker starts, as Android starts it, and opens the test folder. */
    private fun startPicker(): PickActivity {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("text/plain").addCategory(Intent.CATEGORY_OPENABLE)
        val activity = Robolectric.buildActivity(PickActivity::class.java, intent).setup().get()
        // Ui.rows throws while the pick list is still being built; counting that as "not yet"
        // keeps until polling.
        Ui.until { try { Ui.rows(activity, pick).contains("Download") } catch (e: RuntimeException) { false } }
        Ui.tap(activity, "Download", pick)
        Ui.until { Ui.rows(activity, pick).contains(dir.name) }
        Ui.tap(activity, dir.name, pick)
        Ui.until { Ui.rows(activity, pick).contains("a.txt") }
        return activity
    }

    @Test fun pickReturnsUri() {
        File(dir, "sub").mkdirs()
        File(dir, "a.txt").writeText("a text")
        File(dir, "b.png").writeBytes(ByteArray(10))

        // Only text files (and folders) are listed; a pick returns the local file.
        var activity = startPicker()
        val rows = Ui.rows(activity, pick)
        assertTrue(rows.containsAll(listOf("sub", "a.txt")))
        // b.png is left out of the list because the request asked for text/plain.
        assertFalse(rows.contains("b.png"))
        Ui.longTap(activity, "a.txt", pick)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("file", shadowOf(activity).resultIntent.data!!.scheme)
        // Returns the local path itself, not a copy.
        assertEquals(File(dir, "a.txt").path, shadowOf(activity).resultIntent.data!!.path)
        assertEquals("text/plain", shadowOf(activity).resultIntent.type)
        assertTrue(activity.isFinishing)

        // With the local-only filter off (overflow menu), the pick returns a content URI of the provider.
        activity = startPicker()
        val bar = find(activity.window.decorView) { it is PickBottomActionBar }!!
        find(bar) { it.contentDescription == "overflow" }!!.performClick()
        Ui.idle()
        // The overflow button opens a popup window, and its menu is the first ListView in that
        // popup.
        val menu = find(shadowOf(activity.application).latestPopupWindow.contentView) { it is ListView } as ListView
        // The row labelled with the local_filter_on string is the one the test clicks to switch
        // the filter off.
        val row = (0 until menu.childCount).first { Start.texts(menu.getChildAt(it)).contains(activity.getString(R.string.local_filter_on)) }
        menu.performItemClick(menu.getChildAt(row), row, row.toLong())
        Ui.idle()
        Ui.longTap(activity, "a.txt", pick)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uri = shadowOf(activity).resultIntent.data!!
        assertEquals("content", uri.scheme)
        // The authority of the app's content provider, and the last path segment keeps the file's
        // name.
        assertEquals("com.uncopt.android.filebrowser.pro.provider", uri.authority)
        assertEquals("a.txt", uri.lastPathSegment)

        // Cancel, confirmed, returns RESULT_CANCELED.
        activity = startPicker()
        find(find(activity.window.decorView) { it is PickBottomActionBar }!!) { it.contentDescription == "Cancel" }!!.performClick()
        Ui.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // button1 is the dialog's positive button, which confirms the cancel.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        Ui.idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // A cancelled pick returns no intent at all.
        assertNull(shadowOf(activity).resultIntent)
    }
}
