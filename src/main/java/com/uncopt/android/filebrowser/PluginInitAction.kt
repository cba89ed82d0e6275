/*
 * Action that only calls waitForSetup on the shared PluginRegistry instance.
 */
package com.uncopt.android.filebrowser

object PluginInitAction : () -> Unit {
    override fun invoke() {
        PluginRegistry.instance.waitForSetup()
    }
}
