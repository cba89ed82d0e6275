/*
 * Schedules a search through TaskExecutors. SearchSupplier produces the results and
 * SearchResultHandler consumes them on success; both read plugin, keyword, path and adapter from
 * this object.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule

internal class SearchStarter(
    val plugin: SdkPlugin,
    val keyword: String,
    val path: String,
    val adapter: ListAdapter,
) : () -> Unit {
  fun startSearch() {
    TaskExecutors.instance.schedule(SearchSupplier(this), onSuccess = SearchResultHandler(this))
  }

  override fun invoke() {
    startSearch()
  }
}
