/*
 * Builds a search adapter on demand by passing the stored path, stack, display and sort settings,
 * plus an optional base adapter, to the plugin.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

class SearchAdapterFactory(private val sortBy: Byte, private val stack: Int, private val displayAs: Byte,
                           private val adapter: ListAdapter?, private val path: String, private val plugin: Plugin) : () -> ListAdapter {
    override fun invoke(): ListAdapter {
        return createAdapter()
    }

    fun createAdapter(): ListAdapter {
        return plugin.createSearchAdapter(adapter, path, stack, displayAs, sortBy)
    }
}
