/*
 * Renames a file inside its parent directory with the root shell move command, updates the media
 * index, and returns the new file URI.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.uri.UriUtils

class MoveFileTask (
  private val plugin: FilesystemInstance.FilesystemPlugin,
  private val newName: String,
  private val path: String
) : StringTask() {
  override fun run():String {
    val decodedPath = UriUtils.getDecodedPath(path)
    // The parent's decoded path is joined directly to newName, so any separator must come from the
    // parent path.
    val newPath: String =
      UriUtils.getDecodedPath(UriUtils.getParentPath(path))+newName
    // single quotes in the paths are escaped for the shell
    RootShell.runCommand(RootShell.executablePath + "move '" + decodedPath?.replace("'", "'\\''") + "' '" + newPath?.replace("'", "'\\''") + "'")
    MediaFileIndex.removeFile(plugin.app, path)
    val uri = UriUtils.buildUri("file", null, newPath)
    MediaFileIndex.addFile(plugin.app, uri)
    return uri
  }
}
