package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.adapters.ClipboardHelper
import com.uncopt.android.filebrowser.sdk.Item

/**
 * Same call as OpenItemAction, but with ClipboardHelper.cutMode as the mode and the app-wide
 * context.
 */
internal class OpenItemHandlerAction(private val item: Item) : () -> Unit {

  override fun invoke() {
    FileActionDispatcher.copyUriToClipboard(FileBrowserInstance.instance.context, item.toString(),
        ClipboardHelper.cutMode)
  }

}
