/*
 * Reloads the left stack from an item that the given plugin resolves for a uri, and passes the
 * resulting adapter to clearFragments.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.sdk.Plugin

internal class ReloadLeftAction(val plugin: Plugin, val uri: String) : () -> Unit {
    override fun invoke() {
        // The left stack is always used, whatever stack the uri came from.
        val stack = Stack.LEFT
        stack.clearFragments(plugin.browse(plugin.getItem(uri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null))
    }

}
