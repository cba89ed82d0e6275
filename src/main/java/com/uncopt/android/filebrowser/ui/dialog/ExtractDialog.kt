/*
 * Confirms an extract action for an archive uri. onOk acts only when MimeTypeRegistry returns a
 * non-empty file extension and a non-null compressed extension; otherwise nothing happens. It
 * queues ExtractCommandFunction with success and failure callbacks and hands the task to
 * TaskLauncher. One timestamp id is shared by the callbacks and the launch call.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.TaskExecutor
import java.util.Date

class ExtractDialog(plugin: Plugin, val uri: String, filename: String, root: Any, stackId: Int) : AbstractNameDialog(plugin, filename, root, stackId) {
  override fun onOk(view: View?) {
    val context = FileBrowserInstance.instance.context
    val ext = MimeTypeRegistry.getFileExtension(uri)
    if (!ext.isNullOrEmpty()) {
      val zipExtension = MimeTypeRegistry.getCompressedExtension(uri)
      if (zipExtension != null) {
        // The current time in milliseconds is used as the id, so launches in the same millisecond
        // would share one.
        val id = Date().time
        val task = TaskExecutor.scheduleQueue(
          ExtractCommandFunction(this, zipExtension, ext),
          success = ExtractResultCallback(this, id, context),
          failure = ToggleCallback(this, id, context)
        )
        // Maps the stack-id key to the localized extract label and the stack-path key to the uri.
        var parameters = hashMapOf(
          StackManager2.StackHelper.currentStackId() to context.getString(ResourceIds.extract),
          StackManager2.StackHelper.currentStackPath() to (uri)
        )
        // stackId comes from the constructor and is passed on unchanged.
        TaskLauncher.launch(context, task, parameters, stackId, id)
      }
    }
  }

  override fun getTitle(): String {
    return getContext().getString(ResourceIds.extract)
  }

  /**
   * The dialog has no message; only its title and name field show.
   */
  override fun getMessage(): Nothing? {
    return null
  }
}
