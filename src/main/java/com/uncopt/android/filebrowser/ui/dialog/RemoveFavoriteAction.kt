/*
 * Function object taking a Boolean. When invoked, it calls TaskLauncher.notifyFailure with the
 * browser, the folder id and the dialog's stackId as read at that moment.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class RemoveFavoriteAction(
    private val dialog: SimplePermissionDialog,
    private val browser: FileBrowser,
    private val folderId: Long
) : (Boolean) -> Unit {

    override fun invoke(recursive: Boolean) {
        onToggled(recursive)
    }

    private fun onToggled(recursive: Boolean) {
        TaskLauncher.notifyFailure(browser, folderId, dialog.stackId)
    }
}
