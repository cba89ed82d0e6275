/*
 * Stores the received URI as the stack's current URI first, then stops the TaskLauncher task
 * identified by the token for this stack.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

import com.uncopt.android.filebrowser.TaskLauncher

internal class UriChangeCallback(
        private val stack: Stack,
        private val uriToken: Long,
        private val activity: FragmentActivity
) : (String) -> Unit {

    override fun invoke(p1: String) {
        this.stack.uri = p1
        TaskLauncher.stop(this.activity, this.uriToken, this.stack.id)
    }
}
