/*
 * Resolves the plugin for a path and returns the adapter its browse call builds for that path's
 * item, using the owner stack's settings and id; !! throws if no plugin matches.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Plugin

internal class BrowseFolderFunction(private val owner: PathCallback) : (String) -> ListAdapter {
    fun browse(x: String): ListAdapter =
        PluginRegistry.instance.findPlugin(x)!!.run { browse(getItem(x,owner.stack.id,false), owner.stack.displayAs,owner.stack.sortBy,owner.stack.id, null) }
    override fun invoke(x: String) = browse(x)
}
