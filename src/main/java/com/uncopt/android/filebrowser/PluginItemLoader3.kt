/*
 * Deferred lookup that asks the plugin for the item at path on the stack's id, passing false.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

class PluginItemLoader3(private val plugin: Plugin, private val stack: Stack, private val path: String) : () -> Item? {
    override fun invoke(): Item? {
        return plugin.getItem(path, stack.id, false)
    }
}
