/*
 * Checks the Share action on a Robolectric device. Fake activities are registered in the shadow
 * package manager with SEND, SEND_MULTIPLE or VIEW filters, and the browser is opened on a fresh
 * folder. Share is picked first from one file's item menu, then from the selection bar with two
 * files selected. Each time, the chooser dialog's rows are read through its ListView adapter and
 * one row is clicked. The intent the activity started is then checked for its action, component
 * and stream URIs. The folder name carries System.nanoTime so runs never see each other's files,
 * and cleanUp deletes it after the test.
 */
package com.uncopt.android.filebrowser.jobs.perms

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.SelectionBottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** "Share" (item menu, selection bar) lists the apps that answer SEND, and starts the chosen one with the files' URIs. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * A fresh name per test instance, so files left by another run never show up as rows.
     */
    private val dir = File("/sdcard/Download/ShareTest-" + System.nanoTime())

    @After fun cleanUp() { dir.deleteRecursively() }

    /** Installs an activity [cls] of package [pkg] labelled [label] that answers [actions] for text/plain. */
    private fun target(pkg: String, cls: String, label: String, vararg actions: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val name = ComponentName(pkg, cls)
        // addActivityIfNotPresent returns the registered ActivityInfo; giving it a label and
        // storing it back with addOrUpdateActivity is what lets a chooser row show that label.
        val info = pm.addActivityIfNotPresent(name)
        info.nonLocalizedLabel = label
        pm.addOrUpdateActivity(info)
        // Each action gets its own filter, and each filter carries the DEFAULT category, because
        // implicit intents for starting activities only match filters that carry it.
        for (action in actions) pm.addIntentFilterForActivity(name, IntentFilter(action, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test fun shareListsTheSendTargetsAndStartsTheChosenOne() {
        val a = File(dir, "a.txt"); dir.mkdirs(); a.writeText("hello")
        val b = File(dir, "b.txt").apply { writeText("world") }
        target("org.example.mail", "org.example.mail.Compose", "Mailer", Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE)
        target("org.example.chat", "org.example.chat.Send", "Chatter", Intent.ACTION_SEND)
        // This target only answers VIEW, so it must stay out of the SEND targets; the size check
        // of 2 below proves it does.
        target("org.example.viewer", "org.example.viewer.View", "Viewer", Intent.ACTION_VIEW)
        val activity = Start.launch(false)
        ItemMenu.openFolder(activity, dir)
        ItemMenu.choose(activity, "a.txt", "Share")
        val dialog = ItemMenu.dialog()
        val list = ItemMenu.find(dialog.window!!.decorView, ListView::class.java)!!
        // Rows are built straight from the adapter rather than read from the ListView's children,
        // so the count does not depend on which rows happen to be laid out.
        val rows = (0 until list.adapter.count).map { Start.texts(list.adapter.getView(it, null, list)) }
        assertEquals("$rows", 2, rows.size)
        assertTrue("$rows", rows.flatten().containsAll(listOf("Mailer", "Chatter")))

        // The target is picked by its label, not by a fixed position, because the order of the
        // targets is not asserted.
        val pos = rows.indexOfFirst { it.contains("Chatter") }
        list.performItemClick(list.adapter.getView(pos, null, list), pos, list.adapter.getItemId(pos))
        Ui.idle()
        // nextStartedActivity also removes the intent it returns, so the check after the selection
        // bar step does not see this intent again.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, started.action)
        assertEquals(ComponentName("org.example.chat", "org.example.chat.Send"), started.component)
        // With one file the stream is a single Uri extra: the file URI of a.txt.
        assertEquals(Uri.fromFile(a), started.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Two files from the selection bar: the chosen one gets both URIs with SEND_MULTIPLE.
        Ui.longTap(activity, "a.txt")
        Ui.tap(activity, "b.txt")
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        // The selection bar is looked for only in the last child of the main pane, the newest
        // fragment's view.
        val bar = ItemMenu.find(stack.getChildAt(stack.childCount - 1), SelectionBottomBar::class.java)!!
        (bar.mSendMenu as View).performClick()
        val many = ItemMenu.find(ItemMenu.dialog(dialog).window!!.decorView, ListView::class.java)!!
        // Mailer is the only target whose filters include SEND_MULTIPLE, so it is the one chosen
        // for two files.
        val pos2 = (0 until many.adapter.count).first { Start.texts(many.adapter.getView(it, null, many)).contains("Mailer") }
        many.performItemClick(many.adapter.getView(pos2, null, many), pos2, many.adapter.getItemId(pos2))
        Ui.idle()
        val multiple = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.action)
        assertEquals(ComponentName("org.example.mail", "org.example.mail.Compose"), multiple.component)
        // The URIs are compared as sets, because the test fixes no order for the two URIs in the
        // list.
        assertEquals(setOf(Uri.fromFile(a), Uri.fromFile(b)), multiple.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.toSet())
    }
}
