/*
 * On demand, fetches the plugin's item for a fixed path within the stack's id, always passing
 * false as the third argument.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class PluginItemLoader(
    private val stack: Stack,
    private val path: String,
    private val plugin: Plugin
) : () -> Any {
    override fun invoke(): Any {
        return plugin.getItem(path, stack.id, false)
    }
}
