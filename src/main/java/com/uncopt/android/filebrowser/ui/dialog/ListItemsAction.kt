/*
 * Calls FileActionDispatcher.openParentDirectory for the item with its plugin, adapter and stack
 * id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ListItemsAction(private val item: Item, private val adapter: ListAdapter?,
    private val stack: Stack, private val plugin: Plugin?) : () -> Unit {

  override fun invoke() {
    // The plugin is asserted non-null, so an action built with a null plugin throws a
    // NullPointerException when invoked.
    FileActionDispatcher.openParentDirectory(plugin!!,
        adapter, item,
        stack.id)
  }

}
