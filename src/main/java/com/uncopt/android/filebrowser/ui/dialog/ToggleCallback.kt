/*
 * Whether the toggle is on or off, this stops the task identified by handle on the dialog's stack.
 * The toggle value is never read.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

class ToggleCallback(val dialog: ExtractDialog, val handle: Long, val browser : FileBrowser) : (Boolean) -> Unit {
    private fun onToggled(toggleOnOff: Boolean) {
        TaskLauncher.stop(browser, handle, dialog.stackId)
    }

    override fun invoke(toggled: Boolean) {
        onToggled(toggled)
    }
}
