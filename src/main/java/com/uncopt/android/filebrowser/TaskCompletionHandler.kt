/*
 * Success callback for a browse task that stops the launched task entry matching its timestamp and
 * the adapter's stack, ignoring the result string.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.getStack

class TaskCompletionHandler(val owner: ItemClickListener, private val time: Long, private val context: FileBrowser) : (String) -> Unit {
    override fun invoke(p1: String) {
        showCompletion(p1)
    }

    fun showCompletion(s: String) {
        TaskLauncher.stop(context, time, owner.adapter.getStack())
    }
}
