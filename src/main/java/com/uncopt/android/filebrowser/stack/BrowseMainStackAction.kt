/*
 * Rebuilds the main stack: the plugin resolves the URI to an item for that stack, browses it with
 * the stack's display and sort modes, and the result replaces the stack's fragments.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

internal class BrowseMainStackAction(
    private val plugin: Plugin,
    private val uri: String,
) : () -> Unit {
  override fun invoke() {
    val stack = Stack.MAIN
    stack.clearFragments(
        plugin.browse(
            plugin.getItem(uri, stack.id, false),
            stack.displayAs,
            stack.sortBy,
            stack.id,
            null as ListAdapter?,
        )
    )
  }
}
