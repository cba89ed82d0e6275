/*
 * Callback taking a Boolean that ignores its value. It always reports failure through
 * TaskLauncher.notifyFailure, using this stack id and the dialog's stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class BookmarkRemoveAction(val dialog: BookmarkRenameDialog, val fileBrowser: FileBrowser, val stackId: Long) : (Boolean) -> Unit {
	fun removeBookmark(ok: Boolean) {
		TaskLauncher.notifyFailure(fileBrowser, stackId, dialog.stackId)
	}

	override fun invoke(aBoolean: Boolean) {
		removeBookmark(aBoolean)
	}
}
