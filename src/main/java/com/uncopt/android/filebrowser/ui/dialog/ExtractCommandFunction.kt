/*
 * Builds and runs a shell command that pipes the dialog's source through the given tool into a new
 * file created beside the source. A "file" URI is read and written by decoded path directly. Any
 * other scheme goes through two named pipes: PluginRegistry feeds the source into one, and the
 * other is drained into the destination. Placeholders are swapped with plain text replacement, and
 * each inserted path is escaped with escapeQuotes.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import com.uncopt.process.ProcessResult

class ExtractCommandFunction(val dialog: ExtractDialog, val tool: String, val cacheName: String) : () -> ProcessResult? {
    override fun invoke() = buildCommand()

    // Escapes single quotes so the path stays one single-quoted shell word
    private fun escapeQuotes(path: String) = path.replace("'", "'\\''")

    private fun buildCommand(): ProcessResult? {
        // Both of these throw if the plugin resolves no parent or cannot create the file.
        val destinationFolder = dialog.plugin.parentUri(dialog.uri)!!
        val destinationUri = dialog.plugin.mkfile(destinationFolder, dialog.filename)!!

        val isFile = "file" == UriUtils.scheme(dialog.uri)

        // %1s: executable path, %2s: input pipe, %3s: output pipe
        val template = if (isFile)
            "%1s" + tool + " '" + escapeQuotes(UriUtils.decodedPath(dialog.uri)!!) + "'"
        else
            "cat '%2s' | %1s" + tool

        // This is literal replace, not String.format, so any other percent signs are left as they
        // are.
        var cmd = template.replace("%1s", RootShell.executablePath!!)

        if (isFile) {
            cmd = cmd + " > '" + escapeQuotes(UriUtils.decodedPath(destinationUri)!!) + "'"
        } else {
            val inPipe = RootShell.createPipe(cacheName)
            // The input pipe is fed the source content, which cat reads.
            PluginRegistry.pipeOut(inPipe, dialog.uri)

            cmd = (cmd + " > '%3s'").replace("%2s", escapeQuotes(inPipe.absolutePath))

            // The output pipe is named after the destination's file extension.
            val outPipe = RootShell.createPipe(MimeTypeRegistry.getFileExtension(destinationUri))

            PluginRegistry.findPlugin(destinationUri)!!.mkfile(destinationFolder, UriUtils.lastSegment(destinationUri)!!)
            // This copies whatever the tool writes into the output pipe to the destination.
            PluginRegistry.pipeIn(outPipe, destinationUri, true)

            cmd = cmd.replace("%3s", escapeQuotes(outPipe.absolutePath))
        }

        return RootShell.runCommand(cmd)
    }
}
