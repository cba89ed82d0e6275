/*
 * Takes the new name produced by a rename. A null name skips every update, but the stack is still
 * stopped. A non-null name is pushed to AdapterRegistry under the handler's key.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setSortByByte
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.adapters.AdapterRegistry

/**
 * Applies the result of the rename task and then launches the follow-up
 * for the dialog's stack.
 */
internal class RenameSubmitHandler(
    private val dialog: RenameDialog,
    private val stackId: Long,
    private val browser: FileBrowser,
    private val key: String
) : Function1<String?, Unit> {
    override fun invoke(newName: String?) {
        if (newName != null) {
            if (dialog.adapter != null) {
                val oldSort = dialog.adapter.sortByByte()
                // Only alphabetical sorts, forward or reversed, are written back to the adapter;
                // other sort modes are left untouched.
                if (oldSort == Plugin.SORT_ALPHA || oldSort == Plugin.SORT_ALPHA_REV) {
                    dialog.adapter.setSortByByte(oldSort)
                }
            }
            AdapterRegistry.updateAll(mapOf(key to newName))
        }
        // Runs whether or not a new name arrived, so the dialog's stack always ends here.
        TaskLauncher.stop(browser as Context, stackId, dialog.stackId)
    }
}
