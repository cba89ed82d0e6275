/*
 * On each invocation, re-runs the dispatcher's plugin adapter setup with the overflow menu's
 * current plugin and adapter.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher

class PluginRefreshAction(private val owner: OverflowMenuLayout) : () -> Unit {
    fun refreshPlugin() { FileActionDispatcher.setupPluginAdapter(owner.plugin, owner.adapter) }
    override fun invoke() = refreshPlugin()
}
