/*
 * When an extraction finishes, this refreshes every registered adapter so listings show the new
 * file. It then stops the task identified by handle on the dialog's stack. The result itself is
 * never inspected.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.adapters.AdapterRegistry
import com.uncopt.process.ProcessResult

class ExtractResultCallback(val dialog: ExtractDialog, val handle: Long, val browser: FileBrowser) : (ProcessResult?) -> Unit {
    private fun onExtracted(result: ProcessResult?) {
        AdapterRegistry.updateAll()
        TaskLauncher.stop(browser, handle, dialog.stackId)
    }

    override fun invoke(result: ProcessResult?) {
        onExtracted(result)
    }
}
