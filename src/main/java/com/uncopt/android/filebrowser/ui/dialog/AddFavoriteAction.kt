/*
 * Function object that, when invoked with Unit, calls TaskLauncher.stop with the browser, the
 * folder id and the dialog's stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class AddFavoriteAction(
    private val dialog: SimplePermissionDialog,
    private val browser: FileBrowser,
    private val folderId: Long
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        onAccepted(unit)
    }

    private fun onAccepted(unit: Unit) {
        // stackId is read from the dialog at each invocation, not captured when the action is
        // built.
        TaskLauncher.stop(browser, folderId, dialog.stackId)
    }
}
