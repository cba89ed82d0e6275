/*
 * Failure callback for a browse task: it reports the failure to TaskLauncher with the launch time
 * and stack id, whether cancelled or not.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.stack.Stack

internal class OnBrowseFailure(
    private val parent: BrowseFunction,
    private val time: Long,
    private val stack: Stack

) : (Boolean) -> Unit {

    override fun invoke(cancelled: Boolean) {
        TaskLauncher.notifyFailure(parent.activity, time, stack.id)
    }
}
