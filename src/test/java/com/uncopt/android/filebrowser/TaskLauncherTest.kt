/*
 * Drives the task launcher on a bare activity that holds a stack's three views, then reads the
 * stack's process state. Each task is keyed by its callback and carries a map of labels. launch,
 * update, stop and notifyFailure all address a task by its numeric id within the stack.
 */
package com.uncopt.android.filebrowser

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.stack.ProcessProps
import com.uncopt.android.filebrowser.stack.Stack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class TaskLauncherTest {
    private val stack = Stack.MAIN
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = LinearLayout(activity)
        // The stack's container sits between views that carry its tId and bId ids, so lookups by
        // any of the three ids resolve in this activity.
        root.addView(ImageView(activity).apply { id = stack.tId })
        root.addView(FrameLayout(activity).apply { id = stack.id })
        root.addView(ImageView(activity).apply { id = stack.bId })
        activity.setContentView(root)
        // Registers the activity so the launcher can reach it by stack id; the test unregisters it
        // at the end.
        FileBrowserInstance.onActivityCreated(activity)
    }

    @Test
    fun aTaskRunsUnderItsTimeUntilItEndsThenStaysPending() {
        val done = Runnable { }
        val failed = Runnable { }
        TaskLauncher.launch(activity, done, hashMapOf(ProcessProps.title to "Browsing"), stack.id, 1L)
        TaskLauncher.launch(activity, failed, hashMapOf(ProcessProps.title to "Pasting"), stack.id, 2L)
        TaskLauncher.update(activity, 1L, mapOf(ProcessProps.source to "file:///sdcard/"), stack.id)
        val labels = stack.process.runningTasksProtected[done]!!
        // The numeric id is stored as a string label under idKey, and update merges source into
        // the task's existing labels.
        assertEquals("1", labels[ProcessProps.idKey])
        assertEquals("file:///sdcard/", labels[ProcessProps.source])

        TaskLauncher.stop(activity, 1L, stack.id)
        TaskLauncher.notifyFailure(activity, 2L, stack.id)
        // The looper is idled so that work posted by stop and notifyFailure runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(stack.process.hasRunningTasks())
        // A stopped task moves to pending with stoppedKey set to the string "true", while a failed
        // task gets cancelledKey instead.
        assertEquals("true", stack.process.pendingTasksProtected[done]!![ProcessProps.stoppedKey])
        assertTrue(stack.process.pendingTasksProtected[failed]!!.containsKey(ProcessProps.cancelledKey))
        FileBrowserInstance.onActivityDestroyed(activity)
    }
}
