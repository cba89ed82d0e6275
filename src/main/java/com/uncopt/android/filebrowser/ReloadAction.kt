/*
 * Shared singleton that, when invoked, only calls the plugin registry's waitForSetup.
 */
package com.uncopt.android.filebrowser

internal class ReloadAction private constructor() : () -> Unit {
    companion object {
        val instance: ReloadAction = ReloadAction()
    }

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        PluginRegistry.instance.waitForSetup()
    }
}
