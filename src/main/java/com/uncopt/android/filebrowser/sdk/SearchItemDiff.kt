/*
 * Builds the removed and added item lists for a batch of changed entries without touching the
 * adapter's list. SearchDiffApplier applies them afterwards.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.ArrayList

internal class SearchItemDiff(
    private val adapter: SearchItemAdapter,
    private val entries: Map<String, String?>,
) : () -> Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>> {
  override fun invoke(): Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>> {
    return computeDiff()
  }

  fun computeDiff(): Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>> {
    val removed = ArrayList<FastSortItem>(entries.size)
    val added = ArrayList<FastSortItem>(entries.size)
    // A null value only removes: nothing is added for it, but every old item whose toString equals
    // the key is still collected for removal.
    entries.forEach { (key, value) ->
      value?.let {
        val newItem = adapter.plugin.getItem(it, adapter.stackId, true)
        if (newItem is FastSortItem) {
          added += newItem
        }
      }
      adapter.items.forEach { oldItem ->
        if (oldItem.toString() == key) {
          removed += oldItem
        }
      }
    }
    return removed to added
  }
}
