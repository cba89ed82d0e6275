/*
 * Completion callback for a stack operation that ignores the success flag, clearing all busy
 * markers and stopping the task for itemId and mode while an activity is attached.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

class BackStackAction(
    private val browser: FileBrowserFragment,
    private val itemId: Long,
    private val mode: Int
) : (Boolean) -> Unit {

    fun onStackResult(success: Boolean) {
        StackManager.instance.clearAllBusy()
        val activity = browser.activity
        if (activity != null) {
            TaskLauncher.stop(activity, itemId, mode)
        }
    }

    override fun invoke(arg: Boolean) {
        onStackResult(arg)
    }
}
