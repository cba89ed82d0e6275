/*
 * Replaces the adapter's items with a newly read mount list, re-sorts them by category and
 * notifies the adapter; as a function value, it can be posted to a handler.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountEntry
import com.uncopt.android.filebrowser.sdk.notifyChange
import java.util.Collections

internal class UpdateListTask(private val handler: RefreshHandler, private val list: List<MountEntry>) : (() -> Unit) {

    fun updateList() {
        handler.adapter.itemList.clear()
        handler.adapter.itemList.addAll(list)
        Collections.sort(handler.adapter.itemList, CategoryComparator())
        handler.adapter.notifyChange()
    }

    override operator fun invoke() {
        updateList()
    }
}
