/*
 * Opens the details dialog for an item by casting it to FileInfo, along with the stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack

internal class OpenFileInfoAction(private val item: Item?, private val stack: Stack) : () -> Unit {

  override fun invoke() {
    // This cast throws if item is null or is not a FileInfo.
    FileActionDispatcher.showDetailsDialog(item as FileInfo,
        stack.id)
  }

}
