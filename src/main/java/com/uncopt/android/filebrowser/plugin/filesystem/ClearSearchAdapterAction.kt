/*
 * Wraps clearing a SearchItemAdapter's items and notifying it as a no-argument callback; any other
 * ListAdapter makes the cast throw.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.notifyChange

class ClearSearchAdapterAction (
  private val adapter: ListAdapter
) : () -> Unit {
  fun clearAndNotify() {
    (adapter as SearchItemAdapter).items.clear()
    adapter.notifyChange()
  }
  override fun invoke() = clearAndNotify()
}
