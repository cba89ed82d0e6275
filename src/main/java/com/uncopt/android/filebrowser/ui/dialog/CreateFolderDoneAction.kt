/*
 * Callback for the folder task's string result. It ignores the result, refreshes every registered
 * adapter, and then stops the launcher entry for this browser and both stack ids.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.adapters.AdapterRegistry

internal class CreateFolderDoneAction(
    private val dialog: CreateFolderDialog,
    private val browser: FileBrowser,
    private val stackId: Long
) : (String?) -> Unit {
    override fun invoke(event: String?) {
        AdapterRegistry.updateAll()
        TaskLauncher.stop(browser, stackId, dialog.stackId)
    }
}
