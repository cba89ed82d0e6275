/*
 * Action that waits on PluginRegistry setup and does nothing else itself.
 */
package com.uncopt.android.filebrowser

object PluginRefreshAction : () -> Unit {
    override fun invoke() {
        PluginRegistry.instance.waitForSetup()
    }
}
