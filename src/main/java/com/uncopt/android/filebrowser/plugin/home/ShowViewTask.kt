/*
 * Posts an UpdateDialogFunction, built from this task and the current activity, to run on the UI
 * thread; invoking the task does this and returns Unit.
 */
package com.uncopt.android.filebrowser.plugin.home

import com.uncopt.android.filebrowser.FileBrowserInstance

internal class ShowViewTask(val homePlugin: HomePlugin, val stackId: Int, val label: String) : () -> Any? {
    fun run() {
        val activity = FileBrowserInstance.getActivity()
        activity.runOnUiThread(UpdateDialogFunction(this, activity))
    }

    override fun invoke(): Any? {
        run()
        return Unit
    }
}
