/*
 * Holds the steps the permission and details tests share, all driven through the UI: open a folder
 * under Download, choose an entry from a row's item menu, and wait for a new dialog. openFolder
 * relies on show to scroll a long list to the wanted row, and both read rows through a wrapper
 * that treats a list being replaced as empty. Each step waits with Ui.until and fails with the
 * texts it saw.
 */
package com.uncopt.android.filebrowser.jobs.perms

import android.app.Activity
import android.app.Dialog
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.widget.ListAdapterView
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The steps the job tests of this folder share: open a folder of /sdcard/Download, pick an entry of an item's menu, wait for a dialog. */
internal object ItemMenu {
    /** Taps the Download bookmark, then the folder [dir] in it, and waits for its rows. */
    fun openFolder(activity: Activity, dir: File) {
        // The first launch may take long to show the home list, hence the longer wait; the failure
        // message dumps every text on screen.
        check(Ui.until(30000) { rows(activity).contains("Download") }) { "no home list: " + Start.texts(activity.window.decorView) }
        Ui.tap(activity, "Download")
        // Other tests' folders share Download: scroll the list to this one first.
        check(Ui.until { show(activity, dir.name) }) { "no ${dir.name} in " + rows(activity) }
        Ui.tap(activity, dir.name)
        // The folder counts as open once its own name has gone from the rows and some rows show,
        // so the folder must hold at least one entry.
        check(Ui.until { !rows(activity).contains(dir.name) && rows(activity).isNotEmpty() }) { "not opened: " + rows(activity) }
    }

    /** Scrolls the list to the row of [name] if its adapter holds one; whether the row shows. */
    private fun show(activity: Activity, name: String): Boolean {
        // No list yet counts as not shown; a list that is not a ListAdapterView cannot be
        // scrolled, so the answer is simply whether the row is already visible.
        val list = try { Ui.list(activity) } catch (e: NullPointerException) { return false } as? ListAdapterView ?: return rows(activity).contains(name)
        val adapter = list.getAdapter()
        // Adapter items print as paths: a folder path may end in "/", and matching "/" + name
        // means "ba" is not taken for "a".
        val pos = (0 until adapter.count).firstOrNull { adapter.getItem(it)?.toString()?.trimEnd('/')?.endsWith("/" + name) == true } ?: return false
        // Only scrolls when the row is off screen, then lets the list lay out before checking
        // again.
        if (!rows(activity).contains(name)) { list.setTopPosition(pos); Ui.idle(200) }
        return rows(activity).contains(name)
    }

    /** The rows shown, none while the list is being replaced. */
    private fun rows(activity: Activity): List<String> = try { Ui.rows(activity) } catch (e: NullPointerException) { emptyList() }

    /** Taps the icon of the row [row] and taps [entry] in the item menu that pops up. */
    fun choose(activity: Activity, row: String, entry: String) {
        val popup = Ui.itemMenu(activity, row)
        val list = find(popup.contentView, ListView::class.java)!!
        val adapter = list.adapter
        // Each menu row is built from the adapter and all its texts are collected, so an entry is
        // found even when its view holds other text.
        val texts = (0 until adapter.count).map { Start.texts(adapter.getView(it, null, list)) }
        // The entry must equal one of a row's texts exactly.
        val pos = texts.indexOfFirst { it.contains(entry) }
        if (pos < 0) throw AssertionError("no '$entry' in the item menu $texts")
        list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos))
        Ui.idle()
    }

    /** Waits for a shown dialog other than [old] and returns it. */
    fun dialog(old: Dialog? = null): Dialog {
        var d: Dialog? = null
        // d is set on every poll; the returned dialog is the latest one, which must differ from
        // old and be showing.
        check(Ui.until { d = ShadowDialog.getLatestDialog(); d != null && d !== old && d!!.isShowing }) { "no dialog" }
        return d!!
    }

    fun <T> find(view: android.view.View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
