/*
 * A Boolean callback that calls TaskLauncher.notifyFailure with the browser, the stackId given at
 * construction and the dialog's stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class StackOpToggle(private val dialog: PermissionsDialog, private val browser: FileBrowser, private val stackId: Long): (Boolean) -> kotlin.Unit
{
    override fun invoke(value: Boolean) {
        TaskLauncher.notifyFailure(browser, stackId, dialog.stackId)
    }
}
