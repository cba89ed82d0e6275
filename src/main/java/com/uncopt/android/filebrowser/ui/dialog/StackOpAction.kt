/*
 * A callback taking Unit that calls TaskLauncher.stop with the browser, the stackId given at
 * construction and the dialog's stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

internal class StackOpAction(private val dialog: PermissionsDialog, private val browser: FileBrowser, private val stackId: Long): (kotlin.Unit) -> kotlin.Unit
{
    override fun invoke(result: kotlin.Unit) {
        TaskLauncher.stop(browser, stackId, dialog.stackId)
    }
}
