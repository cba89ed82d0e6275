/*
 * Produces the search results by asking the plugin's mInfo for matches of keyword under path.
 */
package com.uncopt.android.filebrowser.sdk

internal class SearchSupplier(private val parent: SearchStarter) : () -> List<FastSortItem> {
  fun search2(): List<FastSortItem> {
    return parent.plugin.mInfo.search(parent.plugin, parent.path, parent.keyword)
  }

  override fun invoke(): List<FastSortItem> {
    return search2()
  }
}
