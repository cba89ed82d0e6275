/*
 * Keeps search results as an in-memory list of FastSortItem entries shown under a search item.
 * Each non-null update map is scheduled on a task executor: SearchItemDiff computes the changes
 * and SearchDiffApplier applies them back to this adapter. Thumbnails come from the parent adapter
 * when there is one, otherwise none are shown.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ListAdapter
import com.uncopt.android.task.TaskExecutor2
import com.uncopt.android.task.TaskExecutors
import java.util.Collections

class SearchItemAdapter(plugin: Plugin, val parentAdapter: ListAdapter?, item: Item, stackId: Int,
                        displayAs: Byte, sortBy: Byte, showHidden: Boolean = false) : ItemAdapter(plugin, item, displayAs, sortBy, stackId) {

    override val isSelectable get() = true

    override fun isEnabled(position: Int) = getItemViewType(position) != 0

    val items: MutableList<FastSortItem> = ArrayList()

    /**
     * Any negative position returns the search item itself. An index at or past items.size throws.
     */
    override fun getRealItem(position: Int): Any? = if (position < 0) item else this.items[position]

    override fun getRealCount() = this.items.size

    override fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? =
            if (this.parentAdapter != null)
                this.parentAdapter.getThumbnailDrawable(context, key, pos)
            else null

    public override fun sort() {
        // Sorts in place, so anyone holding items sees the new order.
        Collections.sort(this.items, Comparators.getSortComparator(this.sortBy))
    }

    override fun update(map: Map<*, *>?) {
        if (map != null) {
            TaskExecutors.resolve().schedule(SearchItemDiff(this, map as Map<String, String?>), {}, {},
                    SearchDiffApplier(this))
        }
    }

    override fun connect() {}

    override fun disconnect() {}

}
