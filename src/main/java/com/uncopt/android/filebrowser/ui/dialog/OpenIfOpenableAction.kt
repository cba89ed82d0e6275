/*
 * Opens the item's query-stripped URI through FileMenus.openUri for the stack. Items whose canOpen
 * is false are ignored.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.uri.UriUtils

internal class OpenIfOpenableAction(private val item: Item, private val stack: Stack) : () -> Unit {

  override fun invoke() {
    if (item.canOpen()) {
      FileMenus.openUri(UriUtils.stripQuery(item.toString())!!,
          stack.id)
    }
  }

}
