/*
 * Used as a (Boolean) -> Unit callback; for any result value, it reports to
 * TaskLauncher.notifyFailure with this action's id and the stack's id.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.TaskLauncher

private class BooleanResultAction(val stack: Stack, val id: Long, val activity: FragmentActivity) : (Boolean) -> Unit {
    fun onResult(boolean: Boolean) {
        TaskLauncher.notifyFailure(activity, id, stack.id)
    }

    /**
     * The result passed in is forwarded to onResult.
     */
    override fun invoke(p1: Boolean): Unit = onResult(p1)
}
