package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.stack

internal class StackToggleCallback(private val owner: ItemClickListener,
                                   private val browser: FileBrowser, private val stackId: Long) : (Boolean) -> Unit {
    /**
     * The Boolean is ignored; toggling uses the adapter's stack at call time.
     */
    fun toggleStack(it: Boolean) {
        StackActions.toggle(browser, stackId, owner.adapter.stack)
    }

    override fun invoke(p1: Boolean) = toggleStack(p1)
}
