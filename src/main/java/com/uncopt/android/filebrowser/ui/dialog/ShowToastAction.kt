/*
 * Shows message as a short toast with the owning BrowseItemAction's context. BrowseItemAction
 * posts it on the UI thread.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast

internal class ShowToastAction(private val owner: BrowseItemAction, private val message: String)
    : () -> Unit {

  override fun invoke() {
    Toast.makeText(owner.context, message, Toast.LENGTH_SHORT)?.apply {
      show()
    }
  }

}
