/*
 * Appends the FastSortItem entries of one result batch to the search adapter. On the final batch
 * it shows a toast when the adapter is still empty.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.Toast
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import kotlin.collections.ArrayList

class ShowSearchResultsAction (
  val parent:SearchResultCallback,
  val found:ArrayList<Any?>,
  val showEmptyToast:Boolean
) : () -> Unit {
  fun showResults() {
    val adapter = parent.parent.adapter as SearchItemAdapter
    // Other entries, including null parse results, are dropped.
    adapter.items.addAll(found.filterIsInstance<FastSortItem>())
    adapter.sortBy = adapter.sortBy
    if (showEmptyToast && adapter.items.isEmpty()) {
      Toast.makeText(parent.parent.plugin.app, ResourceIds.search_no_result, Toast.LENGTH_SHORT)?.show()
    }
  }
  override fun invoke() = showResults()
}
