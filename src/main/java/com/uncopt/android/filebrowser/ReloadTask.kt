/*
 * Shared singleton whose invocation does nothing but call waitForSetup on the plugin registry.
 */
package com.uncopt.android.filebrowser

internal class ReloadTask private constructor() : () -> Unit {
    companion object {
        val instance: ReloadTask = ReloadTask()
    }

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        PluginRegistry.instance.waitForSetup()
    }
}
