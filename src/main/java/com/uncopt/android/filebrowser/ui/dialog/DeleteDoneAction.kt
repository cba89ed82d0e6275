/*
 * Boolean callback that ignores its flag and reports failure to TaskLauncher for the browser, its
 * own stack id and the dialog's.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class DeleteDoneAction(
    private val dialog: DeleteDialog,
    private val stackId: Long,
    private val browser: FileBrowser
) : (Boolean) -> Unit {

    override fun invoke(event: Boolean) {
        TaskLauncher.notifyFailure(browser, stackId, dialog.stackId)
    }

}
