/*
 * Callback that stores the fragment's current plugin as a string under PLUGIN in the bundle, and
 * skips the write when the plugin or the bundle is null.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Bundle

internal class SaveSelectedPluginAction(
    private val fragment: PluginPreferencesFragment,
    private val argumentsBundle: Bundle?,
) : () -> Unit {
    override fun invoke() {
        fragment.plugin?.let { plugin ->
            argumentsBundle?.putString("PLUGIN", plugin.toString())
        }
    }
}
