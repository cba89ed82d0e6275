/*
 * Builds a list adapter on demand by resolving the item at the stored path on the stored stack and
 * browsing it with the stored display and sort settings.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

class BrowseAdapterFactory(private val sortBy: Byte, private val stack: Int, private val displayAs: Byte,
                           private val path: String, private val plugin: Plugin) : () -> ListAdapter {
    override fun invoke(): ListAdapter {
        return browseItem()
    }

    fun browseItem(): ListAdapter {
        val item = plugin.getItem(path, stack, false)

        // The last argument is null, so no current adapter is handed to the browse call, unlike
        // BrowseFolderFunction.
        return plugin.browse(item, displayAs, sortBy, stack, null)
    }
}
