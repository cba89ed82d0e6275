/*
 * Resets the pick stack to the browse result for the URI, as for the main stack, then records the
 * registry's list URI in the pick history.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Plugin

internal class BrowsePickStackAction(
    private val uri: String,
    private val plugin: Plugin,
) : () -> Unit {
  override fun invoke() {
    val stack = Stack.PICK
    stack.clearFragments(
        plugin.browse(
            plugin.getItem(uri, stack.id, false),
            stack.displayAs,
            stack.sortBy,
            stack.id,
            null as ListAdapter?,
        )
    )
    // Runs only after the fragments have been replaced, so the list URI entry is added once the
    // pick stack has been rebuilt.
    Stack.PICK.pushHistory(PluginRegistry.listUri, 0)
  }
}
