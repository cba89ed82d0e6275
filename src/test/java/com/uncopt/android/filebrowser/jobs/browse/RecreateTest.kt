/*
 * Checks what survives recreating the activity through Robolectric's ActivityController: the
 * folder on screen, the back history (including folders reached by up or by the ancestor popup),
 * and the position of the split view's grip on a tablet configuration. launch keeps the controller
 * in a field so that clean can end the activity after each test. Every check reads
 * controller.get() again after recreate, because recreation builds a new activity.
 */
package com.uncopt.android.filebrowser.jobs.browse

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.BootstrapActivity
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.jobs.bookmarks.Taps
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** What survives the activity's recreation (the history, the split grip). */
@RunWith(RobolectricTestRunner::class)
class RecreateTest {
    private val dir = File("/sdcard/Download/RecreateTest-" + System.nanoTime())
    /**
     * This stays null until launch runs; clean uses it to end the activity.
     */
    private var controller: ActivityController<BootstrapActivity>? = null

    /** Ends the activity as leaving the program does. */
    @After fun clean() {
        controller?.pause()?.stop()?.destroy()
        dir.deleteRecursively()
    }

    /** Starts the program as Start.launch does, keeping the controller for recreation. */
    private fun launch(tablet: Boolean): ActivityController<BootstrapActivity> {
        // The Download folder is created first, since every walk starts by opening it.
        File("/sdcard/Download").mkdirs()
        // The qualifiers give a wide landscape screen, which the split grip test uses.
        if (tablet) RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(BootstrapActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Waits until the main list has rows before any test taps them.
        Ui.until { (controller.get().findViewById<ViewGroup>(ViewIds.adapter_view)?.childCount ?: 0) > 0 }
        this.controller = controller
        return controller
    }

    private fun shows(activity: Activity, row: String) =
        Ui.until { runCatching { Ui.rows(activity).contains(row) }.getOrDefault(false) }

    private fun walk(activity: Activity, vararg names: String) {
        // Download is always the first row tapped, followed by each name in order.
        for (name in listOf("Download") + names) {
            assertTrue(name, shows(activity, name))
            Ui.tap(activity, name)
        }
    }

    @Test fun historyRestoredWhenRecreated() {
        File(dir, "a/b").mkdirs()
        val controller = launch(false)
        walk(controller.get(), dir.name, "a")
        assertTrue(shows(controller.get(), "b"))
        // Recreation destroys the activity and builds a new one from its saved state, so the shown
        // folder and the history must come back with it.
        controller.recreate()
        val activity = controller.get()
        assertTrue("the folder shows again", shows(activity, "b"))
        activity.onBackPressed()
        assertTrue("back still goes to the parent", shows(activity, "a"))
        activity.onBackPressed()
        assertTrue("and to Download", shows(activity, dir.name))
    }

    private fun top(activity: Activity) =
        (activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!.let { it.getChildAt(it.childCount - 1) }).findViewById<TopActionBar>(ViewIds.fragment_action_bar)!!

    /** The folder on screen is also in the history (reached by up, or by the title's ancestor popup): it shows again, and back goes on. */
    @Test fun folderInHistoryShowsWhenRecreated() {
        File(dir, "granite/basalt/quartz").mkdirs()
        val controller = launch(false)
        walk(controller.get(), dir.name, "granite", "basalt", "quartz")
        // Up from quartz opens basalt, which lists quartz. Up again opens granite, which lists
        // basalt.
        top(controller.get()).mAppLogo.performClick()
        assertTrue(shows(controller.get(), "quartz"))
        top(controller.get()).mAppLogo.performClick()
        assertTrue(shows(controller.get(), "basalt"))
        controller.recreate()
        assertTrue("granite shows again", shows(controller.get(), "basalt"))
        // Back from granite returns to basalt, the folder shown before the last up, so the up
        // steps are kept in the history across recreation.
        controller.get().onBackPressed()
        assertTrue("back opens basalt", shows(controller.get(), "quartz"))

        top(controller.get()).mTextView.performClick()
        Ui.idle(300)
        val list = Taps.listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        // Finds the popup entry whose only text is /sdcard/Download.
        val download = (0 until list.adapter.count).first { Start.texts(list.adapter.getView(it, null, list)) == listOf("/sdcard/Download") }
        list.performItemClick(list.adapter.getView(download, null, list), download, list.adapter.getItemId(download))
        assertTrue(shows(controller.get(), dir.name))
        controller.recreate()
        assertTrue("Download shows again", shows(controller.get(), dir.name))
        controller.get().onBackPressed()
        // After the ancestor jump and a second recreation, back still returns to basalt, which
        // lists quartz.
        assertTrue("back opens basalt", shows(controller.get(), "quartz"))
    }

    @Test fun splitGripSavedAndRestored() {
        val controller = launch(true)
        val split = controller.get().findViewById<ViewGroup>(ViewIds.split_view)!!
        // The split view's second child is the grip.
        val grip = split.getChildAt(1)
        val start = grip.left
        // Drag the grip 200 px to the right and hold it there before letting go.
        val x0 = grip.left + grip.width / 2f
        val y = split.height / 2f
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, dt: Long) = split.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, x0, 0)
        // Ten moves of 20 px, 10 ms apart, reach +200 px at 100 ms. Five more moves at the same x,
        // 100 ms apart, hold the grip there until 600 ms, and the release comes at 700 ms.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, x0 + 20f * i, 10L * i)
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, x0 + 200f, 100L + 100L * i)
        touch(MotionEvent.ACTION_UP, x0 + 200f, 700)
        Ui.idle()
        val moved = split.getChildAt(1).left
        // This allows some slack: the grip must have moved more than 150 of the 200 px dragged.
        assertTrue("$start -> $moved", moved > start + 150)
        controller.recreate()
        Ui.idle()
        val split2 = controller.get().findViewById<ViewGroup>(ViewIds.split_view)!!
        // A different view instance proves the layout was rebuilt, so equal positions can only
        // come from restored state.
        assertTrue(split2 !== split)
        assertEquals(moved, split2.getChildAt(1).left)
    }
}
