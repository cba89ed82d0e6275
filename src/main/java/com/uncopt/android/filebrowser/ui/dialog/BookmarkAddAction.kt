/*
 * Callback taking Unit that ignores its argument. It calls AdapterRegistry.updateAll(null), then
 * TaskLauncher.stop with this stack id and the dialog's stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.adapters.AdapterRegistry

internal class BookmarkAddAction(val dialog: BookmarkRenameDialog, val fileBrowser: FileBrowser, val stackId: Long) : (Unit) -> Unit {
	fun addBookmark(unit: Unit) {
		AdapterRegistry.updateAll(null)
		TaskLauncher.stop(fileBrowser, stackId, dialog.stackId)
	}

	override fun invoke(unit: Unit){
		addBookmark(unit)
	}
}
