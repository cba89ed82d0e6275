/*
 * Success callback for a browse task: it stops the task through TaskLauncher with the launch time
 * and stack id and ignores the result.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.stack.Stack

internal class OnBrowseSuccess(
    private val parent: BrowseFunction,
    private val time: Long,
    private val stack: Stack

) : (String) -> Unit {

    override fun invoke(result: String) {
        TaskLauncher.stop(parent.activity, time, stack.id)
    }
}
