/*
 * Gathers the URIs of every registered plugin that is a PluginWrapper, reading from a copy of the
 * registry's list, and passes them to StackManager.clearFragments in one call. Other plugin types
 * contribute nothing.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.stack.StackManager

internal object PluginUriCollector : () -> Unit {
    private fun collectPluginUris() {
        val plugins = PluginRegistry.instance.pluginsCopy
        val uris = ArrayList<String>(plugins.size)
        for (plugin in plugins) {
            if (plugin is PluginWrapper) {
                val array = plugin.getPluginUris()
                var i = 0
                while (i < array.size) {
                    uris.add(array[i])
                    i++
                }
            }
        }
        // Called even when no URIs were collected.
        StackManager.clearFragments(uris)
    }

    override fun invoke(): Unit {
        collectPluginUris()
    }
}
