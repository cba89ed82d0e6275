/*
 * Exercises copy and cut followed by paste through the UI, on real files in a fresh Download
 * subfolder that holds src and dst. The helpers open folders by tapping row names and find bar
 * buttons by content description in a pane's newest fragment. They also pick item menu entries and
 * look for an overwrite dialog newer than a given one. Each test then checks the files on disk:
 * which name kept old text and which got new text, whether the source stayed, and that no extra
 * dialog appeared. One test uses two panes, with src in the left pane and dst in the main one.
 */
package com.uncopt.android.filebrowser.jobs.select

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog
import com.uncopt.android.filebrowser.ui.dialog.OverwriteWarningDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PasteTest {
    /**
     * A fresh name per test instance, so earlier runs leave nothing that shows up as a row.
     */
    private val dir = File("/sdcard/Download/PasteTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /**
     * Creates src and dst first, so paths like "src/a.txt" land inside them; each pair is a path
     * under dir and the text to write there.
     */
    private fun files(vararg pairs: Pair<String, String>) {
        File(dir, "src").mkdirs(); File(dir, "dst").mkdirs()
        for ((name, text) in pairs) File(dir, name).writeText(text)
    }

    /**
     * Gives null when the file is missing, so a check can tell a lost file apart from changed
     * text.
     */
    private fun read(name: String) = File(dir, name).let { if (it.exists()) it.readText() else null }

    /** Opens Download, the test folder, then [sub] in the pane [pane]. */
    private fun open(activity: Activity, sub: String, pane: Int = ViewIds.fragment_main) {
        // Goes to Download, then the test folder, then sub, one tap each; the last row looked for
        // is a.txt, which every folder these tests open holds.
        for (name in listOf("Download", dir.name, sub)) {
            Ui.until { Ui.rows(activity, pane).contains(name) }
            Ui.tap(activity, name, pane)
        }
        Ui.until { Ui.rows(activity, pane).contains("a.txt") }
    }

    /** The shown view of the newest fragment in [pane] whose description is [text] (the bars' items). */
    private fun item(activity: Activity, text: String, pane: Int = ViewIds.fragment_main): View {
        val stack = activity.findViewById<ViewGroup>(pane)!!
        // Depth-first search in which the first shown view whose description equals text wins, so
        // a hidden view with the same description is skipped.
        fun find(v: View): View? = if (v.isShown && v.contentDescription?.toString() == text) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        // The newest fragment is the pane's last child; the !! throws if no such button is shown.
        return find(stack.getChildAt(stack.childCount - 1))!!
    }

    /** Taps the row's icon, which opens its item menu, and the menu's entry [text]. */
    private fun itemMenu(activity: Activity, row: String, text: String, pane: Int = ViewIds.fragment_main) {
        val content = Ui.itemMenu(activity, row, pane).contentView
        fun list(v: View): android.widget.ListView? = if (v is android.widget.ListView) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { list(v.getChildAt(it)) } else null
        val menu = list(content)!!
        // Menu entries are matched by their text through the adapter's views and clicked with the
        // adapter's id for that position.
        val pos = (0 until menu.adapter.count).first { Start.texts(menu.adapter.getView(it, null, menu)).contains(text) }
        menu.performItemClick(menu.adapter.getView(pos, null, menu), pos, menu.adapter.getItemId(pos))
        Ui.idle()
    }

    /** Waits for an overwrite dialog other than [seen]. */
    private fun dialog(seen: OverwriteDialog? = null, ms: Long = 10000): OverwriteDialog? {
        // A dialog counts only if it is an OverwriteDialog, is not the same object as seen, and is
        // showing; comparing by identity is what tells the second clash's dialog apart from the
        // first.
        Ui.until(ms) { (ShadowDialog.getLatestDialog() as? OverwriteDialog)?.let { it !== seen && it.isShowing } ?: false }
        // The same test is applied again after the wait, so the result is null when no new dialog
        // showed within ms.
        return (ShadowDialog.getLatestDialog() as? OverwriteDialog)?.takeIf { it !== seen && it.isShowing }
    }

    /** Copy of a selection from the selection bottom bar, pasted from the bottom bar into another folder: the overwrite dialog's "no" keeps a file, "yes" with "remember" overwrites it and the next clash without asking. */
    @Test fun copySelectionOverwriteDialog() {
        // Four sources, of which three clash in dst; d.txt has no clash and lands without a
        // dialog.
        files("src/a.txt" to "new", "src/b.txt" to "new", "src/c.txt" to "new", "src/d.txt" to "new",
            "dst/a.txt" to "old", "dst/b.txt" to "old", "dst/c.txt" to "old")
        val activity = Start.launch(false)
        open(activity, "src")
        Ui.longTap(activity, "a.txt")
        // a.txt is selected by the long tap, and the taps that follow add b.txt, c.txt and d.txt.
        for (name in listOf("b.txt", "c.txt", "d.txt")) { Ui.row(Ui.list(activity), name).performClick(); Ui.idle(200) }
        item(activity, activity.getString(R.string.copy)).performClick()
        Ui.idle()
        // Back leaves src for the test folder, where dst is listed.
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("dst") }
        Ui.tap(activity, "dst")
        Ui.until { Ui.rows(activity).contains("a.txt") }
        item(activity, activity.getString(R.string.paste)).performClick()
        // First clash: no keeps this file's old text.
        val first = dialog()!!
        first.noButton.performClick()
        val second = dialog(first)!!
        // The recursive check box serves as remember here; ticked with yes, it answers the
        // remaining clashes too.
        second.findViewById<CheckBox>(ViewIds.recursive)!!.isChecked = true
        second.okButton.performClick()
        // d.txt appearing in dst is what the test takes as the point to check the results.
        assertTrue(Ui.until { File(dir, "dst/d.txt").exists() })
        Ui.idle()
        // No third dialog may appear once remember is on.
        assertTrue(dialog(second, 1000) == null)
        for (name in listOf("a.txt", "b.txt", "c.txt", "d.txt"))
            // Only the file the first dialog asked about keeps "old"; for example, if it asked
            // about a.txt, then a.txt reads old while b.txt, c.txt and d.txt read new.
            assertEquals(name, if (name == first.name) "old" else "new", read("dst/$name"))
        // Copy leaves all four sources in src.
        assertEquals(listOf("a.txt", "b.txt", "c.txt", "d.txt"), File(dir, "src").list()!!.sorted())
    }

    /** On a tablet, cut from the item menu in one pane and pasted in the other: with the overwrite warning off, the clash is overwritten without a dialog and the source goes. */
    @Test fun cutItemToOtherPaneWithoutWarning() {
        files("src/a.txt" to "new", "dst/a.txt" to "old")
        val activity = Start.launch(true)
        // The warning preference is turned off before the paste so the clash goes through without
        // a dialog; commit writes it at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.overwrite_warning_key), false).commit()
        open(activity, "src", ViewIds.fragment_left)
        open(activity, "dst", ViewIds.fragment_main)
        // Cut from the left pane's item menu, to be pasted in the main pane.
        itemMenu(activity, "a.txt", activity.getString(R.string.cut), ViewIds.fragment_left)
        item(activity, activity.getString(R.string.paste), ViewIds.fragment_main).performClick()
        // The source disappearing shows the cut ran.
        assertTrue(Ui.until { !File(dir, "src/a.txt").exists() })
        assertEquals("new", read("dst/a.txt"))
        // No overwrite dialog may show within a second.
        assertTrue(dialog(null, 1000) == null)
    }

    /** Cancel in the overwrite dialog stops the paste: a cut file stays where it was and the clash keeps its content. */
    @Test fun cancelStopsCut() {
        files("src/a.txt" to "new", "dst/a.txt" to "old")
        val activity = Start.launch(false)
        open(activity, "src")
        itemMenu(activity, "a.txt", activity.getString(R.string.cut))
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("dst") }
        Ui.tap(activity, "dst")
        Ui.until { Ui.rows(activity).contains("a.txt") }
        item(activity, activity.getString(R.string.paste)).performClick()
        dialog()!!.cancelButton.performClick()
        // A fixed pause, because after cancel nothing on disk changes that could be waited for.
        Ui.idle(1500)
        assertEquals("new", read("src/a.txt"))
        assertEquals("old", read("dst/a.txt"))
    }

    /** A folder pasted onto a file of its name: the warning says it is skipped, the file stays, nothing of the folder lands, and a later paste runs. */
    @Test fun folderOntoFileWarnsAndSkips() {
        // dst/mint is a file, while src/mint is a folder of the same name holding leaf.txt.
        files("src/a.txt" to "a", "dst/mint" to "file")
        File(dir, "src/mint").mkdirs()
        File(dir, "src/mint/leaf.txt").writeText("leaf")
        val activity = Start.launch(false)
        open(activity, "src")
        /** Copies [name] from src's item menu, then pastes it in dst from the bottom bar. */
        fun copyToDst(name: String) {
            itemMenu(activity, name, activity.getString(R.string.copy))
            activity.onBackPressed()
            Ui.until { Ui.rows(activity).contains("dst") }
            Ui.tap(activity, "dst")
            Ui.until { Ui.rows(activity).contains("mint") }
            item(activity, activity.getString(R.string.paste)).performClick()
        }
        copyToDst("mint")
        assertTrue(Ui.until { (ShadowDialog.getLatestDialog() as? OverwriteWarningDialog)?.isShowing == true })
        val warning = ShadowDialog.getLatestDialog() as OverwriteWarningDialog
        val message = Start.texts(warning.window!!.decorView)
        // The warning text must name mint and say it was not pasted.
        assertTrue(message.toString(), message.any { it.contains("mint") && it.contains("not pasted") })
        warning.okButton.performClick()
        Ui.idle(1500)
        // Back from dst to the test folder, to reach src again.
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("src") }
        Ui.tap(activity, "src")
        Ui.until { Ui.rows(activity).contains("a.txt") }
        // A second paste must still run after the skipped one.
        copyToDst("a.txt")
        assertTrue(Ui.until { File(dir, "dst/a.txt").exists() })
        // dst ends with only a.txt and the file mint, so nothing of the folder landed.
        assertEquals(listOf("a.txt", "mint"), File(dir, "dst").list()!!.sorted())
        // mint keeps its file content.
        assertEquals("file", read("dst/mint"))
    }
}
