/*
 * Applies a removed/added pair, such as SearchItemDiff returns, to the adapter's items, then
 * resorts them and signals the change.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.ArrayList

internal class SearchDiffApplier(private val adapter: SearchItemAdapter) :
    (Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>>) -> Unit {
  override fun invoke(p1: Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>>) {
    applyDiff(p1)
  }

  fun applyDiff(pair: Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>>) {
    val (removed, added) = pair
    // Removals run first, so an item listed in both ends up present after the adds.
    removed.forEach { adapter.items.remove(it) }
    added.forEach { adapter.items.add(it) }
    adapter.sort()
    adapter.changed()
  }
}
