/*
 * Shares an item by passing its string form and the stack id to FileActionDispatcher.shareUri.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack

internal class OpenItemPathAction(private val item: Item, private val stack: Stack) : () -> Unit {

  override fun invoke() {
    FileActionDispatcher.shareUri(item.toString(), stack.id)
  }

}
