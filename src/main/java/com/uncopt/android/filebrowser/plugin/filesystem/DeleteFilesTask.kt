/*
 * Deletes each given file through the root shell, removes it from the media index, and returns the
 * decoded paths joined by semicolons.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.uri.UriUtils

class DeleteFilesTask (
  private val plugin: FilesystemInstance.FilesystemPlugin,
  private val files: Collection<String>,
  private val force: Boolean
) : StringTask() {
  override fun run(): String {
    val result = StringBuilder(files.size * 20)
    var path: String
    for (file in files) {
      // A path that fails to decode makes this throw and stops the loop, so later files are not
      // deleted.
      path = UriUtils.getDecodedPath(file)!!
      // single quotes in the path are escaped for the shell
      if (force)
        RootShell.runCommand(RootShell.executablePath + "delete -f '" + path.replace("'", "'\\''") + "'")
      else
        RootShell.runCommand(RootShell.executablePath + "delete '" + path.replace("'", "'\\''") + "'")
      MediaFileIndex.removeFile(plugin.app, UriUtils.buildUri("file", null, path))
      // Two files /sd/a and /sd/b give "/sd/a;/sd/b;", with a trailing separator.
      result.append(path).append(';')
    }
    return result.toString()
  }
}
