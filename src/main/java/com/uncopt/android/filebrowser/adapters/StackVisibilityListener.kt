/*
 * On any visibility change, shown or hidden alike, invokes TaskLauncher.stop with stackId and the
 * adapter's current stack.
 */
package com.uncopt.android.filebrowser.adapters

import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.getStack

internal class StackVisibilityListener(
    private val adapter: ListAdapter,
    private val stackId: Long,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        TaskLauncher.stop(context, stackId, adapter.getStack())
    }
}
