/*
 * Shows a rename dialog for a bookmark and rejects names that other stored bookmarks already use.
 * The constructor reads the bookmark set from default shared preferences and collects each entry's
 * display name. createCustomView builds the edit field with a character filter, a text watcher and
 * an IME listener, each given this dialog. updateOkButtonStatus enables OK only for a usable name,
 * and onCreate starts with OK disabled. onOkClick schedules a BookmarkSaver task with add and
 * remove follow-ups and launches it on the given stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.decodeStringSet
import com.uncopt.android.findDialogView
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.Date
import java.util.HashSet

public class BookmarkRenameDialog(val plugin: Plugin,
                                  var filename: String, val item: BookmarkItem, val stackId: Int) : AlertDialog(FileBrowserInstance.activity) {
    val mBookmarks: MutableSet<String?>

    init {
        val context = FileBrowserInstance.context
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)!!
        val bookmarksKey = context.getString(ResourceIds.bookmarks_key)!!
        val stringSet = preferences.decodeStringSet(bookmarksKey, HashSet<String>(0))

        // Names already in use by bookmarks; a rename to one of these is rejected.
        mBookmarks = HashSet(stringSet.size)
        for (bookmark in stringSet) {
            val bookmarkUri = UriUtils.parseQuery(bookmark)
            // A stored entry's "bookmark" query parameter wins; without one, the URI's last
            // segment is used, so an entry with bookmark=Music counts as "Music".
            val renamedOrDefault = bookmarkUri?.get("bookmark") ?: UriUtils.getLastSegment(bookmark)
            mBookmarks.add(renamedOrDefault)
        }
    }

    override fun onOkClick(view: View?) {
        val ctx = FileBrowserInstance.context
        // The current time in milliseconds is the one id passed to the success action, the failure
        // action and the launcher, tying them to this launch.
        val sid = Date().getTime()
        val task = BookmarkSaver(this, ctx)
        // BookmarkAddAction runs on success and BookmarkRemoveAction on failure, both with the
        // same context and id.
        val runnable = TaskExecutor.schedule(task, onSuccess = BookmarkAddAction(this, ctx, sid), onFailure = BookmarkRemoveAction(this, ctx, sid))
        val key = StackHelper.statusKey()
        val value = ctx.getString(ResourceIds.rename)!!
        val status = hashMapOf(key to value)
        TaskLauncher.launch(ctx, runnable, status, stackId, sid)
    }

    override fun getTitle(): String {
        return getContext()?.getString(ResourceIds.rename)!!
    }

    override fun getMessage(): String? {
        return null
    }

    override fun createCustomView(view: View?): View? {
        val inflater = LayoutInflater.from(getContext())
        // The dialog's standard custom container becomes the parent for inflation, but the
        // inflated view is not attached to it here.
        val custom = view?.findViewById<View>(R.id.custom) as? ViewGroup
        val renameView = inflater?.inflate(LayoutIds.filename, custom, false)!!
        val renameTextView = renameView.findView(ViewIds.filename_edit_text) as EditText
        renameTextView.filters = arrayOf<InputFilter>(IllegalCharacterFilter(plugin))
        renameTextView.setText(filename)
        renameTextView.addTextChangedListener(NameTextWatcher(this, this))
        renameTextView.setOnEditorActionListener(ImeGoActionListener(this))
        return renameView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val okButton = findDialogView(android.R.id.button1) as TextView
        // OK stays disabled until updateOkButtonStatus enables it, even though the field starts
        // with the current filename.
        okButton.isEnabled = false
    }

    fun updateOkButtonStatus(alertDialog: AlertDialog, filename: String) {
        this.filename = filename

        val okButton = alertDialog.findDialogView(android.R.id.button1) as TextView
        // An empty name or one already in mBookmarks disables OK; the lookup is exact, so "music"
        // is accepted when only "Music" exists.
        val isEnabled = filename.isNotEmpty() && !mBookmarks.contains(filename)
        okButton.isEnabled = isEnabled
    }
}
