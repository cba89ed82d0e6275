/*
 * Zips the chosen entries of a source directory into a file inside it and returns that file's
 * decoded path. The target is first emptied through the root shell. It is then written directly if
 * it is writable, or else through a pipe handed to plugin.pipeIn.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.io.FileOutputStream

class ExportZipTask (
  private val plugin: FilesystemInstance.FilesystemPlugin,
  private val level: Int,
  private val sourcePath: String,
  private val entries: Set<String>,
  private val fileName: String,
  private val limit: Long
) : StringTask() {
  override fun run(): String {
    // The name is appended as is, so /sdcard/ and a.zip give /sdcard/a.zip.
    val tempPath = UriUtils.getDecodedPath(sourcePath)+fileName
    val tempUri = UriUtils.buildUri("file", null, tempPath)
    // single quotes in the path are escaped for the shell
    RootShell.runCommand("cat /dev/null > '${tempPath.replace("'", "'\\''")}'")
    try {
      val outputFile = File(tempPath)
      val outputStream: FileOutputStream =
        if (outputFile.exists() && outputFile.canWrite())
          FileOutputStream(outputFile)
        else {
          val ext = MimeTypeRegistry.getFileExtension(fileName)
          val pipeFile:File = RootShell.createPipe(ext)
          plugin.pipeIn(pipeFile, tempUri, RootShell.isSuperUser, true)
          FileOutputStream(pipeFile)
        }
      plugin.zip(limit, level, plugin.app, outputStream, sourcePath, entries)
    } finally {
      // Runs even when zipping throws, so the index still records the target.
      MediaFileIndex.addFile(plugin.app, tempUri)
    }
    return tempPath
  }
}
