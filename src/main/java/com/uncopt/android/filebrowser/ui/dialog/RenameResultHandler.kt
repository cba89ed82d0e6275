/*
 * Reacts to the boolean outcome of a rename. On failure it shows a short toast with the
 * rename-failed string, using the activity that FileBrowserInstance supplies for the dialog's
 * stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher

/**
 * Processes the result of the rename task: shows a toast when it failed,
 * then refreshes the dialog's stack.
 */
internal class RenameResultHandler(
    private val dialog: RenameDialog,
    private val stackId: Long,
    private val browser: FileBrowser
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (!success) {
            FileBrowserInstance.withActivity(
                object : Function1<FragmentActivity, Unit> {
                    override fun invoke(activity: FragmentActivity) {
                        Toast.makeText(activity, browser.getString(ResourceIds.rename_failed), Toast.LENGTH_SHORT)?.show()
                    }
                },
                dialog.stackId
            )
        }
        // Runs for success and failure alike, passing both this handler's stack id and the
        // dialog's.
        TaskLauncher.notifyFailure(browser as Context, stackId, dialog.stackId)
    }
}
