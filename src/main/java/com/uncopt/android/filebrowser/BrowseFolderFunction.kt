/*
 * Produces the adapter for a folder that was clicked in ItemClickListener, reading the display
 * mode and stack from that listener's current adapter.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack

class BrowseFolderFunction(val owner: ItemClickListener, private val plugin: Plugin, private val item: Any) : (String) -> ListAdapter {
    override fun invoke(p1: String): ListAdapter {
        return browse(p1)
    }

    /**
     * The string argument is ignored; the result depends only on the captured item, the fragment's
     * display mode and the current adapter.
     */
    fun browse(s: String): ListAdapter {
        val mode = owner.owner.getDisplayMode(owner.adapter)
        val stack = owner.adapter.getStack()
        // Sorting is fixed to alphabetical here, whatever sort the current adapter uses.
        val sort = Plugin.SORT_ALPHA

        return plugin.browse(item, mode, sort, stack, owner.adapter)
    }
}
