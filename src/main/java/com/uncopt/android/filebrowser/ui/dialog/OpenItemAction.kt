package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.adapters.ClipboardHelper
import com.uncopt.android.filebrowser.sdk.Item

/**
 * Copies the item's URI string through copyUriToClipboard in ClipboardHelper.copyMode, using the
 * app-wide context.
 */
internal class OpenItemAction(private val item: Item) : () -> Unit {

  override fun invoke() =
      FileActionDispatcher.copyUriToClipboard(FileBrowserInstance.instance.context, item.toString(),
          ClipboardHelper.copyMode)
}
