/*
 * Takes the search results on success, appends them to the adapter and reapplies the current sort
 * order. It shows a short toast when the list is still empty.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.Toast

internal class SearchResultHandler(private val parent: SearchStarter) : (List<FastSortItem>) -> Unit {
  fun onResults(list: List<FastSortItem>) {
    (parent.adapter as SearchItemAdapter).items.addAll(list)
    parent.adapter.setSortByByte(parent.adapter.sortByByte())
    if ((parent.adapter as SearchItemAdapter).items.size == 0) {
      Toast.makeText(
              parent.plugin.ctx,
              parent.plugin.app.getStr(Strings.SEARCH_NO_RESULT),
              Toast.LENGTH_SHORT,
          )
          ?.show()
    }
  }

  override fun invoke(p1: List<FastSortItem>) {
    onResults(p1)
  }
}
