/*
 * Builds the item list for one level of an archive's contents when the adapter is created, reusing
 * the full entry list of a previous adapter of this type where it can and otherwise asking
 * ShellFileLister for a fresh listing. The full entry list is kept in mEntries so that a later
 * adapter can be built from this one. When the level has children, two labels for directories and
 * files are added and sorted in with them. The connect, update and disconnect hooks do nothing, so
 * the list stays fixed after construction.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemUtil
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import java.util.Collections

class ArchiveEntryInfoAdapter(
    plugin: Plugin,
    item: Item,
    displayAs: Byte,
    sortBy: Byte,
    stackId: Int,
    adapter: ListAdapter?
) : AbstractAdapter(plugin, item, displayAs, sortBy, stackId) {
    /**
     * Holds the whole entry list, the second value of the lister's pair, not just this level's
     * children.
     */
    var mEntries: List<ArchiveEntryInfo>? = null

    init {
        val caption = item.toString()
        var list: List<ArchiveEntryInfo>?
        // Reuse the entries of the previous adapter if it has any, otherwise read them again
        if (adapter is ArchiveEntryInfoAdapter) {
            mEntries = adapter.mEntries
            if (mEntries == null) {
                val pair = ShellFileLister.instance.getChildrenAndCommands(
                    plugin.id,
                    item
                )
                list = pair.first
                mEntries = pair.second
            } else {
                list = ShellFileLister.instance.filterEntriesByParent(
                    plugin.id, item, mEntries!!
                )
                // A null filter result falls back to a fresh listing, which also replaces the
                // reused mEntries.
                if (list == null) {
                    val pair = ShellFileLister.instance.getChildrenAndCommands(
                        plugin.id,
                        item
                    )
                    list = pair.first
                    mEntries = pair.second
                }
            }
        } else {
            val pair = ShellFileLister.instance.getChildrenAndCommands(
                plugin.id,
                item
            )
            list = pair.first
            mEntries = pair.second
        }
        // An empty listing adds no labels and leaves the indices un-updated.
        if (list.size > 0) {
            val directories = plugin.context.resources?.getString(
                ResourceIds.directories
            )!!
            val directoriesLabel = Label(
                directories, 0, plugin.id.incrementAndGet(), caption
            )
            val files = plugin.context.resources?.getString(
                ResourceIds.files
            )!!
            val filesLabel = Label(
                files, 2, plugin.id.incrementAndGet(), caption
            )
            itemList.addAll(list)
            itemList.add(directoriesLabel)
            itemList.add(filesLabel)
            // Sorting runs after the labels are added so they take places by the same comparator,
            // and checkLabels and updateIndices then work on that final order.
            Collections.sort(itemList, Comparators.getSortComparator(sortBy))
            ItemUtil.checkLabels(itemList)
            updateIndices()
        }
    }

    /**
     * Nothing to connect, since all loading happens during construction.
     */
    override fun connect() {
    }

    override fun update(map: Map<*, *>?) {
    }

    override fun disconnect() {
    }
}
