/*
 * Invoking it calls PluginRegistry.instance.waitForSetup() and returns nothing.
 */
package com.uncopt.android.filebrowser

object RefreshFunction : () -> Unit {
    fun refresh() {
        PluginRegistry.instance.waitForSetup()
    }

    override fun invoke() = refresh()
}
