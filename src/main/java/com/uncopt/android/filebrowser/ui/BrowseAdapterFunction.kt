/*
 * Builds the list adapter for a browse: it looks up the plugin for the parent's path, gets that
 * path's item for the stack, and browses it with the stack's display and sort settings.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.stack.Stack

internal class BrowseAdapterFunction(
    private val parent: BrowseFunction,
    private val stack: Stack

) : (String) -> ListAdapter {

    override fun invoke(result: String): ListAdapter {
        // The incoming result string is not used; the '!!' throws if no plugin matches the path.
        val plugin = PluginRegistry.instance.findPlugin(parent.path)!!
        return plugin.browse(plugin.getItem(parent.path, stack.id, false), stack.displayAs, stack.sortBy, stack.id, parent.adapter)
    }
}
