/*
 * Handles a delete task's string result. Any failure message is shown as a toast. Every dialog
 * item is then passed to the adapter registry with a null value, and the launcher entry is
 * stopped.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.adapters.AdapterRegistry

internal class DeleteResultHandler(
    private val dialog: DeleteDialog,
    private val stackId: Long,
    private val browser: FileBrowser
) : (String?) -> Unit {

    override fun invoke(result: String?) {
        ResultParser.showFailure(result, dialog.stackId)
        // The map is sized to the item count, and duplicate items collapse into a single key.
        val all = HashMap<String, String?>(dialog.items.count())
        for (k in dialog.items) {
            all[k] = null
        }
        AdapterRegistry.updateAll(all)
        TaskLauncher.stop(browser, stackId, dialog.stackId)
    }

}
