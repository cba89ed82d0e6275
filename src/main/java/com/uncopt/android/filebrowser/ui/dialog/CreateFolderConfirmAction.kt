/*
 * Boolean callback run after a create-folder attempt. It defers its work to TaskRunner. When the
 * flag is false, it shows a short failure toast on the activity for the dialog's stack. It then
 * notifies TaskLauncher with the browser, its own stack id and the dialog's stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher

internal class CreateFolderConfirmAction(
    private val dialog: CreateFolderDialog,
    private val browser: FileBrowser,
    private val stackId: Long
) : (Boolean) -> Unit {
    override fun invoke(event: Boolean) {
        TaskRunner.run {
            if (!event) {
                FileBrowserInstance.withActivity(
                    {
                        Toast
                            .makeText(
                                it,
                                browser.getString(ResourceIds.new_folder_failed),
                                Toast.LENGTH_SHORT
                            )?.show()
                    },
                    dialog.stackId
                )
            }
            // This sits outside the if, so the launcher is notified of failure on every
            // invocation, whether the flag is true or false.
            TaskLauncher.notifyFailure(browser, stackId, dialog.stackId)
        }
    }
}
