/*
 * Callback that records a selected uri as the stack's current uri, then stops the task with this
 * action's id and the stack's id.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.TaskLauncher

private class UriSelectAction(val stack: Stack, val id: Long, val activity: FragmentActivity) : (String) -> Unit {
    override fun invoke(uri: String) {
        // The uri is stored before the task is stopped.
        stack.uri = uri
        TaskLauncher.stop(activity, id, stack.id)
    }

}
