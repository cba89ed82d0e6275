/*
 * Builds the adapter for a search. It gives the plugin the overflow action bar's adapter, the
 * query, the source id and the stack's sort order. List and grid display modes map to their search
 * variants, and any other mode passes through unchanged. The input string is not used.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class SearchListFunction(
    private val parent: SearchAction,
    private val query: String,
    private val plugin: Plugin,
    private val stack: Stack,
    private val sourceId: Int
) : (String) -> ListAdapter {

    override fun invoke(input: String): ListAdapter {
        // The cast throws ClassCastException unless the parent's action bar is an
        // OverflowActionBar.
        return plugin.createSearchAdapter((parent.actionBar as OverflowActionBar).adapter, query, sourceId,
                when(stack.displayAs) {
                    Plugin.DISPLAY_AS_LIST -> Plugin.DISPLAY_AS_SEARCH_LIST
                    Plugin.DISPLAY_AS_GRID -> Plugin.DISPLAY_AS_SEARCH_GRID
                    else -> stack.displayAs },
                stack.sortBy)
    }
}
