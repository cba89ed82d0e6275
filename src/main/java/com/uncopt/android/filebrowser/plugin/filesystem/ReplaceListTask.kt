/*
 * Deferred task that empties the adapter's backing list, fills it with the given items and only
 * then notifies the adapter, so observers see the complete new contents.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.notifyChange

internal class ReplaceListTask(private val adapter : ListAdapter, private val fileInfoAdapterInternalList : MutableList<FastSortItem>, private val itemList : List<FastSortItem>) : () -> Unit {

    override fun invoke() {
        fileInfoAdapterInternalList.clear()
        fileInfoAdapterInternalList.addAll(itemList)
        adapter.notifyChange()
    }

}
