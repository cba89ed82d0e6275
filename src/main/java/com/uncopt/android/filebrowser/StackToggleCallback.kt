/*
 * A Boolean callback that ignores its flag and calls TaskLauncher.notifyFailure with the browser,
 * the stack id and the owner adapter's stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.getStack

internal class StackToggleCallback(private val owner: ItemClickListener,
                                   private val browser: FileBrowser, private val stackId: Long) : (Boolean) -> Unit {
    fun toggleStack(it: Boolean) {
        TaskLauncher.notifyFailure(browser, stackId, owner.adapter.getStack())
    }

    override fun invoke(p1: Boolean) = toggleStack(p1)
}
