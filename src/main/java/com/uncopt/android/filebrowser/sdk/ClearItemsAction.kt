/*
 * Clears a SearchItemAdapter's items when invoked, then calls notifyChange so the shown list
 * empties.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class ClearItemsAction(private val adapter: ListAdapter) : () -> Unit {
  fun clearItems() {
    (adapter as SearchItemAdapter).items.clear()
    adapter.notifyChange()
  }

  override fun invoke() {
    clearItems()
  }
}
