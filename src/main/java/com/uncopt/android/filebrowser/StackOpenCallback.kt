/*
 * Adapts a Unit callback that ignores its argument and calls TaskLauncher.stop with the browser,
 * the stack id and the owner adapter's stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.getStack

internal class StackOpenCallback(private val owner: ItemClickListener, private val browser: FileBrowser,
                                 private val stackId: Long) : (kotlin.Unit) -> kotlin.Unit {
    fun openStack(it: kotlin.Unit) {
        TaskLauncher.stop(browser, stackId, owner.adapter.getStack())
    }

    override fun invoke(p1: kotlin.Unit) {
        openStack(p1)
    }
}
