/*
 * On every call, whatever the argument, invokes TaskLauncher.stop with stackId and the stack the
 * adapter currently reports.
 */
package com.uncopt.android.filebrowser.adapters

import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.getStack

internal class StackChangeListener(
    private val adapter: ListAdapter,
    private val stackId: Long,
    private val context: Context
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        TaskLauncher.stop(context, stackId, adapter.getStack())
    }
}
